/*
 * Computes a case-insensitive hash: the key length sets the top bits, then each of up to 96
 * trailing characters adds a position-weighted polynomial term, taken as a remainder by 2^24.
 */
package com.ralrinia.app.util;

public class HashUtil {
    private static final int M_32 = 5;
    private static final int DEFAULT_SEED = 0;
    private static final int R1_32 = 15;
    private static final int R2_32 = 13;
    private static final int N_32 = 0xe6546b64;
    private static final int C1_32 = 0xcc9e2d51;
    private static final int C2_32 = 0x1b873593;

    // 不区分大小写的哈希，长度超过96时只取最后96个字符
    public static long tianlHash(String key) {

        long out_hash = 0;

        int key_length = key.length();
        if(key_length == 0)
            return 0;
        else if(key_length <= 256)
            out_hash = ((long)(key_length-1)) << 24;
        else
            out_hash = 0xFF000000l;

        int l = 0;
        int c;
        int c1;
        if(key_length <= 96) {
            for(int i = 1; i <= key_length; ++i){

                c = key.charAt(i-1);
                if((char)c<='Z' && (char)c>='A'){
                    c1 = c + 32;
                    // Only ASCII A to Z are folded: A becomes 97, and at i=1 the term is
                    // 28227+485+7+1067 = 29786.
                    l = i * 3 * c1 * c1 + i * 5 * c1 + i * 7 + c1 * 11;
                }else {
                    l = i * 3 * c * c + i * 5 * c + i * 7 + c * 11;
                }
                out_hash += (l % 0x1000000);
            }
        }
        else
        {
            for(int i = 1; i <= 96; ++i)
            {
                // i=1 reads index key_length-96 and i=96 reads key_length-1.
                c = key.charAt(i+key_length-97);
                if((char)c<='Z' && (char)c>='A'){
                    c1 = c + 32;
                    l = i * 3 * c1 * c1 + i * 5 * c1 + i * 7 + c1 * 11;
                }else {
                    l = i * 3 * c * c + i * 5 * c + i * 7 + c * 11;
                }

                out_hash += (l % 0x1000000);
            }
        }

        // Large chars can overflow the int term and give negative remainders; the sign flip
        // returns a non-negative result.
        return out_hash>=0?out_hash:out_hash*-1;

    }


}
