/*
 * Translates integer codes between two numbering schemes, "self" and "common", both for parameter
 * IDs and for the values of those parameters. selfToCommonValue_ParaId and
 * commonToSelfValue_ParaId map the IDs, and the two _At dispatchers route a value to a per-setting
 * table by its common ID; the IDs they switch on match the ones selfToCommonValue_ParaId produces.
 * Each table is a switch paired with its inverse, and most throw RuntimeException on an unlisted
 * code. One shared instance is lazily created by getInstance and dropped by delInstance.
 */
package com.ao.sdk.nt9660x_device;

import com.ao.sdk.Dbug;

public class ConvertMap {
    /**
     * Log tag, used only when selfToCommonValue_SysNotification logs an unknown code.
     */
    final String TAG = "ConvertMap";

    /**
     * Created on the first getInstance call; after delInstance the next getInstance call builds a
     * fresh object, and the class holds no other state.
     */
    private static ConvertMap mInstance = null;
    public ConvertMap(){

    }

    public static  ConvertMap getInstance(){
        if(mInstance == null){
            mInstance = new ConvertMap();
        }

        return mInstance;
    }

    public static void delInstance()
    {
        mInstance = null;
    }

    /**
     * Takes a common parameter ID, not a self ID, and converts a self value into the common
     * scheme; for example, ID 24 with self value 2 goes to selfToCommonValue_LoopRec and returns
     * 5.
     */
    public int selfToCommonValue_At( int paraID, int val )
    {
        // Starting from the input makes the pass-through cases below return val unchanged.
        int retVal = val;
        switch ( paraID )
        {
            case 1:
                retVal = selfToCommonValue_EV(val);
                break;

            case 10:
                retVal = selfToCommonValue_MovSize( val );
                break;

            case 9:
                retVal = selfToCommonValue_CSSize(val);
                break;

            case 24:
                retVal = selfToCommonValue_LoopRec(val);
                break;

            case 37:
                retVal = selfToCommonValue_PowerOff(val);
                break;

            // values of these parameters pass through unchanged
            case 25:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                break;

            // IDs 39 and 40 also return the value unchanged.
            case 39:
            case 40:
             break;
            default:
                // Any ID not listed above throws, including 26, which commonToSelfValue_ParaId
                // accepts.
                throw new RuntimeException( String.format( "UnKnown self para id = %d \r\n", val ) );
        }

        return retVal;
    }


    /**************************************************************************************
     *  method : CommonToSelfValue_At
     *
     *  description :
     *      From Common value converto to Self value
     *
     *  arguments :
     *      1. paraID : Common paraID
     *      2. val    : Common value
     *
     *
     *  return : SelfValue
     **************************************************************************************/
    public int CommonToSelfValue_At( int paraID, int val )
    {
        // As in selfToCommonValue_At, the pass-through cases rely on retVal already holding the
        // input.
        int retVal = val;

        switch ( paraID )
        {
            case 1:                          // 公版 EV -> 客戶 EV
                retVal = commonToSelfValue_EV(val);
                break;


            case 10:                  // 公版 MOVIE -> 客戶 MOVIE
                retVal = commonToSelfValue_MovSize( val );
                break;


            case 9:
                retVal = commonToSelfValue_CSSize(val);
                break;

            case 24:
                retVal = commonToSelfValue_LoopRec(val);
                break;

            case 37:
                retVal = commonToSelfValue_PowerOff(val);
                break;

            // values of these parameters pass through unchanged
            case 25:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                break;

            case 39:
            case 40:
             break;
            default:
                throw new RuntimeException( String.format( "Unknown self para id = %d \r\n", val ) );
        }

        return retVal;
    }

    /**
     * Self capture-size indexes run in the opposite order to the common codes: self 0 gives 12,
     * and self 5 gives 0.
     */
    public int selfToCommonValue_CSSize(int val)
    {
        int ret_val=0;

        switch ( val )
        {
            case 0: ret_val = 12;      break;
            case 1: ret_val = 10;      break;
            case 2: ret_val = 8;       break;
            case 3: ret_val = 5;       break;
            case 4: ret_val = 3;       break;
            case 5: ret_val = 0;       break;

            default:
                throw new RuntimeException(String.format("Unknown self capture size = %d \r\n",val));
        }

        return ret_val;
    }

    /**
     * Exact inverse of selfToCommonValue_CSSize; any common code outside the six listed throws.
     */
    public int commonToSelfValue_CSSize(int val)
    {
        int ret_val = 0;
        switch ( val )
        {
            case 12: ret_val = 0; break;
            case 10: ret_val = 1; break;
            case 8:  ret_val = 2; break;
            case 5:  ret_val = 3; break;
            case 3:  ret_val = 4; break;
            case 0:  ret_val = 5; break;

            default:
                throw new RuntimeException(String.format("Unknown common capture size = %d \r\n",val));
        }

        return ret_val;
    }


    /**
     * Self movie-size indexes 2 and 3 are not listed, so they throw. For example, self 4 gives 36
     * and self 13 gives 49.
     */
    public int selfToCommonValue_MovSize(int val)
    {
        int ret_val = 1;

        switch ( val )
        {
            case 0:   ret_val = 47;  break;
            case 1:   ret_val = 48;  break;
            case 4:   ret_val = 36;  break;
            case 5:   ret_val = 35;  break;
            case 6:   ret_val = 33;  break;
            case 7:   ret_val = 32;  break;
            case 8:   ret_val = 31;  break;
            case 9:   ret_val = 22;  break;
            case 10:  ret_val = 9;   break;
            case 11:  ret_val = 6;   break;
            case 12:  ret_val = 1;   break;
            case 13:  ret_val = 49;  break;


            default:
                throw new RuntimeException(String.format("Unknown self movie size = %d \r\n",val));
        }

        return ret_val;
    }

    /**
     * Inverse of selfToCommonValue_MovSize; common 36 gives 4, so the two tables round-trip for
     * every listed code.
     */
    public int commonToSelfValue_MovSize(int val)
    {
        int ret_val = 0;

        switch ( val )
        {
            case 47: ret_val = 0; break;
            case 48: ret_val = 1; break;
            case 36: ret_val = 4; break;
            case 35: ret_val = 5; break;
            case 33: ret_val = 6; break;
            case 32: ret_val = 7; break;
            case 31: ret_val = 8; break;
            case 22: ret_val = 9; break;
            case 9:  ret_val = 10; break;
            case 6:  ret_val = 11; break;
            case 1:  ret_val = 12; break;
            case 49: ret_val = 13; break;

            default:
                throw new RuntimeException(String.format("Unknown common movie size = %d \r\n",val ));
        }

        return ret_val;
    }

    /**
     * Self 0 maps to 50, and self 1 to 12 map to falling common codes from 46 down to 10; for
     * example, self 4 gives 36.
     */
    public int selfToCommonValue_EV( int val )
    {
        int ret_val = 0;
        switch ( val )
        {
            case 1:  ret_val = 46; break;
            case 2:  ret_val = 43; break;
            case 3:  ret_val = 40; break;
            case 4:  ret_val = 36; break;

            case 5:  ret_val = 33; break;
            case 6:  ret_val = 30; break;
            case 7:  ret_val = 27; break;
            case 8:  ret_val = 24; break;

            case 9:  ret_val = 20; break;
            case 10:  ret_val = 17; break;
            case 11:  ret_val = 14; break;
            case 12:  ret_val = 10; break;

            case 0:  ret_val = 50; break;
            default:
                throw new RuntimeException(String.format("Unknown self ev = %d \r\n",val));

        }
        return ret_val;
    }


    /**
     * Inverse of selfToCommonValue_EV; for example, common 36 gives 4 and common 50 gives 0.
     */
    public int commonToSelfValue_EV( int val )
    {
        int ret_val = 0;

        switch ( val )
        {
            case 46 :   ret_val = 1; break;
            case 43 :   ret_val = 2; break;
            case 40 :   ret_val = 3; break;
            case 36 :   ret_val = 4; break;


            case 33 :   ret_val = 5; break;
            case 30 :   ret_val = 6; break;
            case 27 :   ret_val = 7; break;
            case 24 :   ret_val = 8; break;

            case 20 :   ret_val = 9; break;
            case 17 :   ret_val = 10; break;
            case 14 :   ret_val = 11; break;
            case 10 :   ret_val = 12; break;

            case 50 :   ret_val = 0; break;

            default:
                throw new RuntimeException(String.format("Unknown common ev = %d \r\n",val ));
        }

        return ret_val;
    }
    /**
     * Self 0 stays 0, and self 1, 2 and 3 become 3, 5 and 10.
     */
    public int selfToCommonValue_LoopRec( int val)
    {
        int ret_val = 0;
        switch ( val )
        {
            case 0: ret_val = 0; break;
            case 1: ret_val = 3; break;
            case 2: ret_val = 5; break;
            case 3: ret_val = 10; break;

            default:
                throw new RuntimeException(String.format("Unknown self loopRec = %d \r\n", val ));
        }

        return ret_val;
    }

    /**
     * Inverse of selfToCommonValue_LoopRec; common codes other than 0, 3, 5 and 10 throw.
     */
    public int commonToSelfValue_LoopRec( int val )
    {
        int ret_val = 0;

        switch ( val )
        {
            case 0:  ret_val = 0; break;
            case 3:  ret_val = 1; break;
            case 5:  ret_val = 2; break;
            case 10: ret_val = 3; break;

            default:
                throw new RuntimeException(String.format("Unknown common loopRec = %d \r\n",val));
        }

        return ret_val;
    }

    /**
     * Self 0 to 3 map to the same numbers, and self 4 and 5 become 5 and 10.
     */
    public int selfToCommonValue_PowerOff( int val )
    {
        int ret_val = 0;

        switch ( val )
        {
            case 0: ret_val = 0; break;
            case 1: ret_val = 1; break;
            case 2: ret_val = 2; break;
            case 3: ret_val = 3; break;
            case 4: ret_val = 5; break;
            case 5: ret_val = 10; break;

            default:
                throw new RuntimeException(String.format("Unknown self power off = %d \r\n",val));
        }

        return ret_val;
    }

    /**
     * Inverse of selfToCommonValue_PowerOff; common 4 is not listed, so it throws.
     */
    public int commonToSelfValue_PowerOff( int val )
    {
        int ret_val = 0;

        switch ( val )
        {
            case 0:  ret_val = 0; break;
            case 1:  ret_val = 1; break;
            case 2:  ret_val = 2; break;
            case 3:  ret_val = 3; break;
            case 5:  ret_val = 4; break;
            case 10: ret_val = 5; break;

            default:
                throw new RuntimeException(String.format("Unknown common power off = %d \r\n",val));

        }


        return ret_val;
    }



    /**************************************************************
     *  method name : selfToCommonValue_ParaId
     *
     *  description : 機種(Self)的Para ID 轉換信 行車紀錄器標準(Common)的Para ID
     *
     *  arguments   :
     *
     *  return :
     *
     **************************************************************/
    public int selfToCommonValue_ParaId( int val )
    {
        // The starting value is overwritten on every path that returns; an unlisted ID throws
        // instead.
        int para_id = 1;

        switch ( val )
        {
            case 2002 : para_id = 10; break;
            case 2003 : para_id = 24; break;
            case 2004 : para_id = 32; break;
            case 2005 : para_id = 1; break;
            case 2006 : para_id = 25; break;
            case 2007 : para_id = 33; break;
            case 2008 : para_id = 34; break;

            // 1002 is the only listed self ID below 2000, and it maps to common 9, the
            // capture-size ID used by the _At dispatchers.
            case 1002 : para_id = 9; break;
            case 2011 : para_id = 35; break;
            case 2012 : para_id = 36; break;

            case 3007 : para_id = 37; break;
            case 3008 : para_id = 39; break;
            case 3009 : para_id = 40; break;

            default :
                throw new RuntimeException(String.format("Unknown self para id = %d \r\n",val));
        }

        return para_id;
    }


    /**************************************************************
     *  method name : commonToSelfValue_ParaId
     *
     *  description : Common(公版行車紀錄器) -> Self(機種)
     *
     *  arguments   :
     *
     *  return :
     *
     **************************************************************/
    public int commonToSelfValue_ParaId( int val )
    {
        int para_id = 0;

        switch ( val )
        {
            case 10 : para_id = 2002; break;
            case 24 : para_id = 2003; break;
            case 32 : para_id = 2004; break;
            case 1  : para_id = 2005; break;
            case 25 : para_id = 2006; break;
            case 33 : para_id = 2007; break;
            case 34 : para_id = 2008; break;

            // Each pair here is the reverse of one in selfToCommonValue_ParaId, so the two methods
            // round-trip for those thirteen IDs.
            case 9  : para_id = 1002; break;
            case 35 : para_id = 2011; break;
            case 36 : para_id = 2012; break;

            case 37 : para_id = 3007; break;
            case 39 : para_id = 3008; break;
            case 40 : para_id = 3009; break;

            // kept as is
            case 26 : para_id = val; break;

            // Unlike the other cases, common 26 came through above unchanged, so the result for 26
            // is 26 and is not a self ID from the other table.
            default :
                throw new RuntimeException(String.format("Unknown common para id = %d \r\n",val));

        }

        return para_id;
    }


    /**
     * Self 3 and 4 both give common 0, so the mapping cannot be reversed uniquely:
     * commonToSelfValue_BatteryUsage sends common 0 back to 3.
     */
    public int selfToCommonValue_BatteryUsage( int val )
    {
        int ret_val = 0;

        switch ( val )
        {
            case 0: ret_val = 4; break;
            case 1: ret_val = 2; break;
            case 2: ret_val = 1; break;
            case 3: ret_val = 0; break;
            case 4: ret_val = 0; break;

            default:
                throw new RuntimeException(String.format("Unknown self BatteryUsage = %d \r\n",val));
        }

        return ret_val;
    }

    /**
     * Accepts only common 0, 1, 2 and 4; common 3 throws.
     */
    public int commonToSelfValue_BatteryUsage( int val )
    {
        int ret_val = 0;
        switch (val)
        {
            case 0 : ret_val = 3; break;
            case 1 : ret_val = 2; break;
            case 2 : ret_val = 1; break;
            case 4 : ret_val = 0; break;

            default:
                throw new RuntimeException(String.format("Unknown common BatteryUsage = %d \r\n",val));
        }

        return ret_val;

    }



    /**
     * Maps self notification codes, mostly negative, to common codes, with no inverse in this
     * class. Several self codes share one result: -11 and -7 both give 1.
     */
    public int selfToCommonValue_SysNotification( int val )
    {
        int ret_val = 0;

        switch (val)
        {
            case -256: ret_val = 55; break;
            case -2:   ret_val = 49; break;
            case -1:   ret_val = 48; break;
            case -21:  ret_val = 54; break;

            // -18 is not in this group, but it reaches the default branch and also returns 66.
            case -20:
            case -19:
            case -17:
            case -16:
            case -15:
            case -14:
            case -13:
                ret_val = 66; break;

            case -12:  ret_val = 4; break;
            case -11:
            case -7:   ret_val = 1; break;
            case -10:  ret_val = 15; break;
            case -9:   ret_val = 30; break;
            case -8:   ret_val = 0; break;
            case -6:   ret_val = 53; break;
            case -5:   ret_val = 52; break;
            case -4:   ret_val = 51; break;

            case 1: ret_val = 22; break;
            case 2: ret_val = 23; break;
            case 3: ret_val = 46; break;
            case 4: ret_val = 44; break;
            case 5: ret_val = 45; break;
            case 6: ret_val = 42; break;
            case 7: ret_val = 47; break;

            // Unlike the other tables, an unknown code here is logged and mapped to 66 instead of
            // throwing.
            default:
                Dbug.e(TAG, String.format("onSysNotification unknown state_id : %d ", val));
                ret_val = 66;
        }

        return ret_val;

    }

    /**
     * Maps a parameter ID to a support index by table, not by a formula, so the results have gaps:
     * 4 maps to 3 and 5 maps to 5, and 17 maps to 18. IDs 0, 19, 22 and 23 return -1, and any ID
     * outside 0 to 41 throws.
     */
    public int paraIDtoSupportID(int paraID) {

        switch (paraID) {

            case 0:
            case 19:
            case 22:
            case 23:
                return -1;

            case 1:  return 0;
            case 2:  return 1;
            case 3:  return 2;
            case 4:  return 3;
            case 5:  return 5;
            case 6:  return 6;
            case 7:  return 7;
            case 8:  return 8;
            case 9:  return 9;
            case 10: return 10;
            case 11: return 11;
            case 12: return 12;
            case 13: return 13;
            case 14: return 14;
            case 15: return 15;
            case 16: return 16;
            case 17: return 18;
            case 18: return 19;
            case 20: return 20;
            case 21: return 21;
            case 24: return 22;
            case 25: return 23;
            case 26: return 24;
            case 27: return 25;
            case 28: return 35;
            case 29: return 36;
            case 30: return 38;
            case 31: return 37;
            case 32: return 41;
            case 33: return 42;
            case 34: return 43;
            case 35: return 44;
            case 36: return 45;
            case 37: return 28;
            case 38: return 29;
            case 39: return 46;
            case 40: return 47;
            case 41: return 48;

            default:
                throw new RuntimeException("paraIDtoSupportID, unknown paraID : " + paraID );
        }


    }


    /**
     * Identity mapping; both directions return the input as is.
     */
    public int commonToSelfValue_UnfoldMode(int value) {

        return value;
    }

    public int selfToCommonValue_UnfoldMode(int value) {

        return value;
    }
}
