/*
 * Plain holder of address fields. Its strings default to empty and its two ints default to -1.
 * toString lists every field except output_txt.
 */
package com.telrovan.witdress.model;

public class AddressEntity {
    public String mpro = "";
    public String mcity = "";
    public String mtown = "";
    public String mviage = "";
    public int output_value = -1;
    public int mleve = -1;
    public String output_txt = "";
    @Override
    public String toString() {
        return "AddressEntity{" +
                "mpro='" + mpro + '\'' +
                ", mcity='" + mcity + '\'' +
                ", mtown='" + mtown + '\'' +
                ", mviage='" + mviage + '\'' +
                ", output_value=" + output_value +
                ", mleve=" + mleve +
                '}';
    }
}
