/*
 * Callback that receives chosen filter values: a selected filter, price, volume and weight inputs,
 * and a seek-bar value.
 */
package interfaces;

public interface NewOrderFilter {

    void assignFilters(int selFilter, int typedPriceEdt, String typedVolumeEdt, String typedWeightEdt, int valueSeekBar);
}
