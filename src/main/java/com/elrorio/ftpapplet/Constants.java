/*
 * Holds a single private constant string, built once when the class is initialised.
 */
package com.elrorio.ftpapplet;

public class Constants
{
    private static final String value;

    static 
    {
        // XOR-decode the constant
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            // Each character is XORed with the value picked by its index modulo 5.
            char c2 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 48 : 25 : 37 : 49 : 68));
            ac[j] = c2;
        }

        value = (new String(ac)).intern();
    }
}
