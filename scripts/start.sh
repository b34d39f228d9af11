#!/usr/bin/env bash
# Starts the app under Robolectric, its host, as Android starts it (src/test/java/com/ralrinia/app/StartApp.java):
# prints the texts of the screen it reaches and saves that screen as a PNG.
#   scripts/start.sh [-o screen.png] [-c "Agree|…"] [-a .main.MainActivity] [-e key=value,key:int=1,…] [-w ms]
# -o the PNG (default target/start.png), -c texts to click in turn, -a an activity of the app to start instead of
# the launcher, with -e its extras, -w how long the main looper runs after each step (default 3000).
set -euo pipefail
png=target/start.png click= activity= extras= wait=3000
while getopts o:c:a:e:w: opt; do
  case $opt in o) png=$OPTARG;; c) click=$OPTARG;; a) activity=$OPTARG;; e) extras=$OPTARG;; w) wait=$OPTARG;; *) exit 2;; esac
done
png=$(realpath -m "$png")
cd "$(dirname "$0")/.."
mkdir -p "$(dirname "$png")"
bash scripts/test.sh -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false "-Dstart.png=$png" \
  "-Dstart.click=$click" "-Dstart.activity=$activity" "-Dstart.extras=$extras" "-Dstart.wait=$wait"
