/*
 * Public switch values of mixed types: f_code_hide is boolean, sygj_hide and first_free are ints
 * defaulting to 0, and the rest are Strings.
 */
package com.fenletix.dkwxzs.data;

import java.io.Serializable;

public class SwitchBean implements Serializable {

    public boolean  f_code_hide;
    public int      sygj_hide;
    public int      first_free;
    public String   free_close_flag;
    public String   id;
    public String   product_code;
    public String   qudao_code;
    public String   version;
}
