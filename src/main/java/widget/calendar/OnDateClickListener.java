package widget.calendar;

/**
 * The month passes through unchanged from the calling view.
 */
public interface OnDateClickListener {
    /**
     * Executes when calendar day clicked.
     *
     * @param year Clicked day year.
     * @param month Clicked day month.
     * @param day Clicked day.
     */
    void onDateClick(int year, int month, int day);
}
