/*
 * Callback receiving a date as separate year, month and day integers.
 */
package co.elronix.elfalibak.callbacks;

public interface DateSelectListener {

    void onDateSet(int year, int monthOfYear, int dayOfMonth);
}
