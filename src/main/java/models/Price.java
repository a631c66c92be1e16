/*
 * Pairs a text description with a Double value that may be null.
 */
package models;

public class Price {

    public String description;
    public Double value;

    public Price(String description, Double value) {
        this.description = description;
        this.value = value;
    }

}
