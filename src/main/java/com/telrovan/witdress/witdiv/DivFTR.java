/*
 * Declares an empty class with no fields or methods.
 */
package com.telrovan.witdress.witdiv;

public class DivFTR {

}
