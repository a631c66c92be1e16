/*
 * Callbacks that deliver chosen search fields: places as strings, and dates and weight as a
 * position plus text.
 */
package interfaces;

public interface SearchFieldsReceived {
    void toWhereReceived(String place);

    void fromWhereReceived(String place);

    void fromDateReceived(int position, String txt);

    void toDateReceived(int position, String txt);

    void weightReceived(int pos, String weight);
}
