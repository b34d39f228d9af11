package com.ralrinia.bkdatatraker;

public final class R {

    private R() {
    }

    public final static class string {

        public static int app_name=2131951829;

        private string() {

        }
    }
}
