/*
 * Models one camera setting as reported by the device: a numeric ID and name, the full list of
 * values and the subset the device supports, display text for each, and the current value with its
 * text. The bitmask constructor expands its masks into lists of power-of-two values, the array
 * constructor copies values as given, and both then hand the lists to the per-ID text lookup in
 * Aof_CameraInfo. The current value is turned into text by a second switch on the same ID. A
 * separate constructor builds the lens entry (ID 5) with zoom details instead of lists.
 */
package com.fenveno.SDK.aofcameralib;

import java.util.Locale;

public class Aof_ParaInfo {
    /**
     * Text lookup tables for this Para_ID; created by the first three constructors and left null
     * by the lens constructor, which never reads it.
     */
    private Aof_CameraInfo mCameraInfo = null;
    public int Para_ID;
    public String Para_Content;
    /**
     * Length of the full value list; stays 0 when a constructor allocates no lists.
     */
    public int item_count;
    public long[] Para_Value_List;
    public String[] Para_Value_Content_List;
    /**
     * Length of the supported list, which can differ from item_count only in the bitmask
     * constructor.
     */
    public int support_item_count;
    public long[] Para_Support_List;
    public String[] Para_Support_Content_List;
    public long Current_Value;
    public String Current_Content;
    public static final boolean PARA_STATE_SELECT = true;
    public static final boolean PARA_STATE_UNSELECT = false;
    /**
     * Set to PARA_STATE_UNSELECT when a list-building constructor finds no items, otherwise left
     * as PARA_STATE_SELECT; the current-value-only and lens constructors leave it SELECT.
     */
    public boolean para_state;
    /**
     * Only set by the lens constructor; null for all other parameters.
     */
    public Aof_ZoomInfo zoomInfo;

    /**
     * Builds from an explicit value array: the supported list is a copy of the full list, so both
     * counts equal item_count. item_value must hold at least item_count entries. With item_count
     * of zero or less the lists stay null and the parameter is marked unselected, but the current
     * value is still stored and converted to text.
     */
    public Aof_ParaInfo(int para_id, String para_name, int item_count, int[] item_value, int cur_value) {
        this.Para_Content = "";
        this.Current_Content = "";
        this.para_state = PARA_STATE_SELECT;
        this.Para_Value_List = null;
        this.Para_Value_Content_List = null;
        this.Para_Support_List = null;
        this.Para_Support_Content_List = null;
        this.zoomInfo = null;
        this.Para_ID = para_id;
        this.Para_Content = para_name;
        this.mCameraInfo = new Aof_CameraInfo(this.Para_ID);
        this.item_count = item_count;
        this.support_item_count = item_count;
        if (this.item_count > 0) {
            this.Para_Value_List = new long[this.item_count];
            this.Para_Value_Content_List = new String[this.item_count];
            this.Para_Support_List = new long[this.support_item_count];
            this.Para_Support_Content_List = new String[this.support_item_count];
            for (int i = 0; i < item_count; i++) {
                this.Para_Value_List[i] = (long) item_value[i];
            }
            for (int i2 = 0; i2 < item_count; i2++) {
                this.Para_Support_List[i2] = (long) item_value[i2];
            }
            // Text lookup must follow the numeric fill, since it reads both lists and copies
            // exactly item_count and support_item_count strings.
            Aof_fillContentItemList(this.Para_Value_List, this.Para_Support_List);
        } else {
            this.para_state = PARA_STATE_UNSELECT;
        }
        Aof_SetCurValue((long) cur_value);
    }

    /**
     * Builds from bitmasks: value holds the options the parameter has and susport those the device
     * accepts. Each mask is counted, then expanded into power-of-two entries, lowest bit first;
     * for example value 0b1010 gives the list {2, 8}.
     */
    public Aof_ParaInfo(int para_id, String para_name, long value, long susport, long cur_value) {
        int bit_count;
        this.Para_Content = "";
        this.Current_Content = "";
        this.para_state = PARA_STATE_SELECT;
        this.Para_Value_List = null;
        this.Para_Value_Content_List = null;
        this.Para_Support_List = null;
        this.Para_Support_Content_List = null;
        this.zoomInfo = null;
        this.Para_ID = para_id;
        this.Para_Content = para_name;
        this.mCameraInfo = new Aof_CameraInfo(this.Para_ID);
        // IDs 11, 14, 15 and 26 are read as 64-bit masks; every other ID, self-timer included,
        // uses only the low 32 bits, so higher bits are ignored.
        switch (this.Para_ID) {
            case 11:
            case 14:
            case 15:
            case 26:
                this.item_count = GetParaListCount(value, 64);
                this.support_item_count = GetParaListCount(susport, 64);
                bit_count = 64;
                break;
            case 17:
            default:
                this.item_count = GetParaListCount(value, 32);
                this.support_item_count = GetParaListCount(susport, 32);
                bit_count = 32;
                break;
        }
        // Only value's count decides whether lists are built; if susport has no bits, the
        // supported arrays are allocated with length zero (one for ID 17).
        if (this.item_count > 0) {
            // Self-timer lists get an extra leading 0 entry
            if (17 == this.Para_ID) {
                // The extra 0 has no bit in the mask, so it is added to both counts before the
                // arrays are sized; for example value 0b110 gives three entries {0, 2, 4}.
                this.item_count = 1 + this.item_count;
                this.support_item_count++;
            }
            this.Para_Value_List = new long[this.item_count];
            this.Para_Value_Content_List = new String[this.item_count];
            this.Para_Support_List = new long[this.support_item_count];
            this.Para_Support_Content_List = new String[this.support_item_count];
            Aof_fillValueItemList(value, bit_count);
            Aof_fillAvaiableValueItemList(susport, bit_count);
            Aof_fillContentItemList(this.Para_Value_List, this.Para_Support_List);
        } else {
            this.para_state = PARA_STATE_UNSELECT;
        }
        // Runs even when no lists were built, so Current_Content is set either way.
        Aof_SetCurValue(cur_value);
    }

    /**
     * Builds a parameter with only a current value: lists stay null and both counts 0, while
     * para_state remains selected.
     */
    public Aof_ParaInfo(int para_id, String para_name, long cur_value) {
        this.Para_Content = "";
        this.Current_Content = "";
        this.para_state = PARA_STATE_SELECT;
        this.Para_Value_List = null;
        this.Para_Value_Content_List = null;
        this.Para_Support_List = null;
        this.Para_Support_Content_List = null;
        this.zoomInfo = null;
        this.Para_ID = para_id;
        this.Para_Content = para_name;
        this.mCameraInfo = new Aof_CameraInfo(this.Para_ID);
        Aof_SetCurValue(cur_value);
    }

    /**
     * Builds the lens entry, fixed to ID 5. The reading is stored as a whole part and hundredths:
     * value_int 3 with value_frac 5 gives Current_Value 305 and text "3.05". The text matches that
     * encoding only while value_frac stays within 0..99. Zoom steps and positions are copied into
     * a new Aof_ZoomInfo; Aof_SetCurValue is not called, so no lookup table is needed.
     */
    public Aof_ParaInfo(int type, int opt_step, int dig_step, int opt_cur_value, int dig_cur_value, int value_int, int value_frac) {
        this.Para_Content = "";
        this.Current_Content = "";
        this.para_state = PARA_STATE_SELECT;
        this.item_count = 0;
        this.Para_Value_List = null;
        this.Para_Value_Content_List = null;
        this.support_item_count = 0;
        this.Para_Support_List = null;
        this.Para_Support_Content_List = null;
        this.zoomInfo = null;
        this.Para_ID = 5;
        this.Para_Content = "Lens Info";
        this.Current_Value = (long) ((value_int * 100) + value_frac);
        // Locale.ENGLISH keeps ASCII digits regardless of the device's default locale.
        this.Current_Content = String.format(Locale.ENGLISH, "%d.%02d", Integer.valueOf(value_int), Integer.valueOf(value_frac));
        this.zoomInfo = new Aof_ZoomInfo();
        this.zoomInfo.type = type;
        this.zoomInfo.opt_step = opt_step;
        this.zoomInfo.dig_step = dig_step;
        this.zoomInfo.opt_cur_value = opt_cur_value;
        this.zoomInfo.dig_cur_value = dig_cur_value;
    }

    /**
     * Fills Para_Value_List from the mask, storing the isolated bit value rather than the bit
     * index. For ID 17 slot 0 is set to 0 first and bits start at slot 1. Relies on the array
     * having been sized by GetParaListCount on the same mask and width.
     */
    private void Aof_fillValueItemList(long value, int num) {
        int index = 0;
        if (17 == this.Para_ID) {
            this.Para_Value_List[0] = 0;
            index = 0 + 1;
        }
        for (int i = 0; i < num; i++) {
            long tmp_value = (1L << i) & value;
            // Shifting back down yields 1 only when bit i is set, so this acts as a bit test;
            // value 0b100 at i = 2 stores 4.
            if (tmp_value >> i == 1) {
                this.Para_Value_List[index] = tmp_value;
                index++;
            }
        }
    }

    /**
     * Keeps the low 32 bits of each value, so a value with bit 31 set becomes a negative int, for
     * example 0x80000000L becomes Integer.MIN_VALUE. Used for the lookups that take int arrays.
     */
    private int[] Aof_ConvertArrayLongToInt(long[] v) {
        int[] result = new int[v.length];
        for (int i = 0; i < v.length; i++) {
            result[i] = (int) (4294967295L & v[i]);
        }
        return result;
    }

    /**
     * Same expansion as Aof_fillValueItemList, applied to the supported mask and writing
     * Para_Support_List.
     */
    private void Aof_fillAvaiableValueItemList(long value, int num) {
        int index = 0;
        if (17 == this.Para_ID) {
            this.Para_Support_List[0] = 0;
            index = 0 + 1;
        }
        for (int i = 0; i < num; i++) {
            long tmp_value = (1L << i) & value;
            if (tmp_value >> i == 1) {
                this.Para_Support_List[index] = tmp_value;
                index++;
            }
        }
    }

    /**
     * Fills both text lists by Para_ID. Most IDs pass the numeric lists to an Aof_CameraInfo
     * lookup and copy the first item_count and support_item_count strings, so each lookup must
     * return at least that many. IDs 11, 14 and 26 pass the long arrays unchanged to keep their
     * 64-bit values; the rest are narrowed to int first. IDs with no case here, such as 15, leave
     * the text arrays holding nulls.
     */
    private void Aof_fillContentItemList(long[] list, long[] avaiable_list) {
        switch (this.Para_ID) {
            case 1:
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_EV_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_EV_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                return;
            case 2:
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_ISO_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_ISO_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                return;
            case 3:
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_SHUTTER_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                System.arraycopy(this.mCameraInfo.AOF_GetDSC_SHUTTER_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                return;
            case 4:
                // Values here are hundredths, e.g. 280 becomes "F2.8". The loop runs over the full
                // list and writes the same text at that index in both text lists.
                int[] int_arraylist = Aof_ConvertArrayLongToInt(list);
                for (int i = 0; i < list.length; i++) {
                    float x10_value = (((float) int_arraylist[i]) * 1.0f) / 100.0f;
                    String unit3 = "F" + String.valueOf(x10_value);
                    this.Para_Value_Content_List[i] = unit3;
                    this.Para_Support_Content_List[i] = unit3;
                }
                return;
            default:
                // The nested switches act as one dispatch: each inner switch is reached only
                // through the outer default.
                switch (this.Para_ID) {
                    case 7:
                        int[] int_arraylist2 = Aof_ConvertArrayLongToInt(list);
                        for (int i2 = 0; i2 < list.length; i2++) {
                            // Thousandths are shown in seconds, e.g. 1500 becomes "1.5sec"; as
                            // with case 4, both text lists receive the full list's strings.
                            String x1000_value = ((((float) int_arraylist2[i2]) * 1.0f) / 1000.0f) + "sec";
                            this.Para_Value_Content_List[i2] = x1000_value;
                            this.Para_Support_Content_List[i2] = x1000_value;
                        }
                        return;
                    case 8:
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_WB_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_WB_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                        return;
                    case 9:
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_FLASH_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_FLASH_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                        return;
                    case 10:
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_CSSIZE_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_CSSIZE_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                        return;
                    case 11:
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_MOVIESIZE_Content(list), 0, this.Para_Value_Content_List, 0, this.item_count);
                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_MOVIESIZE_Content(avaiable_list), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                        return;
                    default:
                        switch (this.Para_ID) {
                            case 13:
                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_FOV_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_FOV_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                                return;
                            case 14:
                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_COLORFILTER_Content(list), 0, this.Para_Value_Content_List, 0, this.item_count);
                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_COLORFILTER_Content(avaiable_list), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                                return;
                            default:
                                switch (this.Para_ID) {
                                    case 17:
                                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_SELFTIMER_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_SELFTIMER_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                                        return;
                                    case 18:
                                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_OPMODE_Content(Aof_ConvertArrayLongToInt(list)), 0, this.Para_Value_Content_List, 0, this.item_count);
                                        System.arraycopy(this.mCameraInfo.AOF_GetDSC_OPMODE_Content(Aof_ConvertArrayLongToInt(avaiable_list)), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                                        return;
                                    default:
                                        switch (this.Para_ID) {
                                            case 26:
                                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_LOOPRECORD_Content(list), 0, this.Para_Value_Content_List, 0, this.item_count);
                                                System.arraycopy(this.mCameraInfo.AOF_GetDSC_LOOPRECORD_Content(avaiable_list), 0, this.Para_Support_Content_List, 0, this.support_item_count);
                                                return;
                                            default:
                                                return;
                                        }
                                }
                        }
                }
        }
    }

    /**
     * Stores the raw value and derives Current_Content through the single-value lookup for this
     * ID. IDs 11, 14 and 26 pass the full long; the others are cast to int, which keeps only the
     * low 32 bits. ID 21 gets text here though it has no list text; unlisted IDs get an empty
     * string.
     */
    private void Aof_SetCurValue(long value) {
        this.Current_Value = value;
        switch (this.Para_ID) {
            case 1:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_EV_Content_At((int) value);
                break;
            case 2:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_ISO_Content_At((int) value);
                break;
            case 3:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_SHUTTER_Content_At((int) value);
                break;
            case 4:
                // Same hundredths rule as the list text: 280 becomes "F2.8".
                float x10_value = (((float) value) * 1.0f) / 100.0f;
                this.Current_Content = "F" + String.valueOf(x10_value);
                break;
            case 7:
                // Same thousandths rule as the list text: 1500 becomes "1.5sec".
                float x1000_value = (((float) value) * 1.0f) / 1000.0f;
                this.Current_Content = x1000_value + "sec";
                break;
            case 8:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_WB_Content_At((int) value);
                break;
            case 9:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_FLASH_Content_At((int) value);
                break;
            case 10:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_CSSIZE_Content_At((int) value);
                break;
            case 11:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_MOVIESIZE_Content_At(value);
                break;
            case 13:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_FOV_Content_At((int) value);
                break;
            case 14:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_COLORFILTER_Content_At(value);
                break;
            case 17:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_SELFTIMER_Content_At((int) value);
                break;
            case 18:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_OPMODE_Content_At((int) value);
                break;
            case 21:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_ASPECT_Content_At((int) value);
                break;
            case 26:
                this.Current_Content = this.mCameraInfo.AOF_GetDSC_LOOPRECORD_Content_At(value);
                break;
            default:
                this.Current_Content = "";
                break;
        }
    }

    /**
     * Counts set bits among the lowest bit_count bits; for example list 0b1011 with 32 bits gives
     * 3. Higher bits are ignored, matching the width used when filling the lists.
     */
    private static int GetParaListCount(long list, int bit_count) {
        int count = 0;
        for (int i = 0; i < bit_count; i++) {
            if (((list >> i) & 1) == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * Zoom description attached only to the lens parameter. type and the current positions default
     * to -1 and the step counts to 0 until the lens constructor overwrites all five. As a
     * non-static inner class, each instance belongs to an enclosing Aof_ParaInfo.
     */
    public class Aof_ZoomInfo {
        public int type = -1;
        public int opt_step = 0;
        public int dig_step = 0;
        public int opt_cur_value = -1;
        public int dig_cur_value = -1;

        public Aof_ZoomInfo() {
        }
    }
}
