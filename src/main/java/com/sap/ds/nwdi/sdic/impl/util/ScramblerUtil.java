/*
 * Reversibly transforms strings by XOR-ing each character with an entry from a 64-slot table
 * combined with a position-dependent term. The result is then encoded either as two-digit hex
 * pairs (scramble/descramble) or as decimal codes separated by | between a fixed prefix and a
 * closing parenthesis (sapScramble/sapDescramble). All four public methods share the private
 * scramble(char[], int) routine. Because XOR undoes itself, running the routine again on its
 * output with the same key restores the input, and both descramble methods rely on that. The table
 * rng is filled once in the constructor and is not changed afterwards.
 */
package com.sap.ds.nwdi.sdic.impl.util;

import java.util.StringTokenizer;

public class ScramblerUtil {

    private final boolean donothing = false;
    private final int KT_ENTRIES = 64;
    private final int rng[] = new int[KT_ENTRIES];
    private final int KT_MASK = 63;
    private final int KT_KEY = 4711;

    public ScramblerUtil() {
        // placeholder key table
        rng[0] = 0x00;
        rng[1] = 0x00;
        rng[2] = 0x00;
        rng[3] = 0x00;
        rng[4] = 0x00;
        rng[5] = 0x00;
        rng[6] = 0x00;
        rng[7] = 0x00;
        rng[8] = 0x00;
        rng[9] = 0x00;
        rng[10] = 0x00;
        rng[11] = 0x00;
        rng[12] = 0x00;
        rng[13] = 0x00;
        rng[14] = 0x00;
        rng[15] = 0x00;
        rng[16] = 0x00;
        rng[17] = 0x00;
        rng[18] = 0x00;
        rng[19] = 0x00;
        rng[20] = 0x00;
        rng[21] = 0x00;
        rng[22] = 0x00;
        rng[23] = 0x00;
        rng[24] = 0x00;
        rng[25] = 0x00;
        rng[26] = 0x00;
        rng[27] = 0x00;
        rng[28] = 0x00;
        rng[29] = 0x00;
        rng[30] = 0x00;
        rng[31] = 0x00;
        rng[32] = 0x00;
        rng[33] = 0x00;
        rng[34] = 0x00;
        rng[35] = 0x00;
        rng[36] = 0x00;
        rng[37] = 0x00;
        rng[38] = 0x00;
        rng[39] = 0x00;
        rng[40] = 0x00;
        rng[41] = 0x00;
        rng[42] = 0x00;
        rng[43] = 0x00;
        rng[44] = 0x00;
        rng[45] = 0x00;
        rng[46] = 0x00;
        rng[47] = 0x00;
        rng[48] = 0x00;
        rng[49] = 0x00;
        rng[50] = 0x00;
        rng[51] = 0x00;
        rng[52] = 0x00;
        rng[53] = 0x00;
        rng[54] = 0x00;
        rng[55] = 0x00;
        rng[56] = 0x00;
        rng[57] = 0x00;
        rng[58] = 0x00;
        rng[59] = 0x00;
        rng[60] = 0x00;
        rng[61] = 0x00;
        rng[62] = 0x00;
        rng[63] = 0x00;
    }

    /**
     * The starting table index mixes the key with its shifts and keeps the low six bits; for key 1
     * it is (1 ^ 0 ^ 2) & 63 = 3.
     */
    private void scramble(char data[], int key) {

        // Initialise kti
        int kti = key ^ (key >> 5) ^ (key << 1);
        kti = kti & 63;

        for (int i = 0; i < data.length; i++) {

            // compute the rng value
            int keyvalue = rng[kti];
            // The position term is masked to its low eight bits, so int overflow of key * i * i on
            // long inputs does not change the part that is used.
            keyvalue ^= (key * i * i - i) & 0xff;

            // Do the xor
            data[i] = (char) (data[i] ^ keyvalue);

            // increment the kti value modulo 64
            kti++;
            // Wraps the index from 63 back to 0, so it cycles through all 64 entries.
            kti = (kti & 63);
        }

    }

    public String scramble(String value) throws ScramblerException {
        char data[] = value.toCharArray();
        String res = "";

        try {
            scramble(data, KT_KEY);
            for (int i = 0; i < data.length; i++) {

                // Each char is written in hex and left-padded to at least two digits, so value 10
                // becomes 0a.
                String s = Integer.toHexString(data[i]);
                while (s.length() < 2)
                    s = "0" + s;
                res += s;

            }

            return res;

        } catch (Exception e) {
            throw new ScramblerException(e);
        }

    }

    public String descramble(String value) throws ScramblerException {

        String res = "";

        try {
            // Input is read as consecutive two-digit hex pairs, so 0a41 yields two chars; an odd
            // length makes the last substring call throw, and that is wrapped in
            // ScramblerException.
            char data[] = new char[value.length() / 2];

            for (int i = 0; i < value.length(); i = i + 2) {
                String s = value.substring(i, i + 2);
                data[i / 2] = (char) Integer.parseInt(s, 16);
            }

            // The same routine with the same key reverses the XOR applied by scramble.
            scramble(data, KT_KEY);

            for (int i = 0; i < data.length; i++) {
                res += data[i];
            }

            return res;

        } catch (Exception e) {
            res = "";
            throw new ScramblerException(e);
        }


    }
    
    public String sapScramble(String value){
        char[] arr = value.toCharArray();
        scramble(arr,4711);
        String ret = "des19(";
        for( int i = 0; i < arr.length; i++ ){
            // Each char becomes its decimal code followed by |, so codes 65 and 66 give 65|66|
            // inside the parentheses.
            String s = Integer.toString(arr[i]);
            ret =  ret + s + "|";
        }
        ret = ret + ")";
        return ret;
    }
    
    
    public String sapDescramble(String value){
        if(value==null){
            return value;
        }
        //strip the leading "des19(" and the trailing ")"
        value = value.substring(6, value.length() - 1);
        StringTokenizer tokenizer = new StringTokenizer(value, "|");
        char [] data = new char[tokenizer.countTokens()];
        int count = 0;
        while(tokenizer.hasMoreTokens()){
            data[count++] = (char)Integer.parseInt(tokenizer.nextToken());
        }
        scramble(data,4711);
        String res = "";
        for( int i = 0; i < data.length; i++){
            // Output stops at the first NUL character after descrambling, dropping it and
            // everything after it.
            if( data[i] == 0x00 ){
            
                break;
            }
            res = res + data[i];
            
        }
        return res;
        
       
        
    }
    
    
    /**
     * Non-static inner class, so an instance needs an enclosing ScramblerUtil; it wraps any
     * failure raised inside scramble or descramble.
     */
    public class ScramblerException extends Exception {

        ScramblerException(Throwable t) {
            super(t);
        }
    }


}
