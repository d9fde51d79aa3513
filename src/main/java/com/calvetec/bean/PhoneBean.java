/*
 * Holds a snapshot of device details (brand, model, manufacturer, SDK level and an integer
 * manufacturer code) as a mutable bean, filled either all at once by the full constructor or field
 * by field through the setters.
 */
package com.calvetec.bean;

public class PhoneBean {
    private String brand;

    private String model;

    private String manufacturer;

    /**
     * SDK level kept as a plain int; nothing here checks its range.
     */
    private int sdkInt;

    /**
     * An int code rather than a Java enum, so any value is accepted as is.
     */
    private int manufacturerEnum;

    /**
     * Leaves the three strings null and both ints 0 until setters run.
     */
    public PhoneBean() {

    }

    public PhoneBean(String brand, String model, String manufacturer, int sdkInt, int manufacturerEnum) {
        this.brand = brand;
        this.model = model;
        this.manufacturer = manufacturer;
        this.sdkInt = sdkInt;
        this.manufacturerEnum = manufacturerEnum;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public int getSdkInt() {
        return sdkInt;
    }

    public void setSdkInt(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public int getManufacturerEnum() {
        return manufacturerEnum;
    }

    public void setManufacturerEnum(int manufacturerEnum) {
        this.manufacturerEnum = manufacturerEnum;
    }

    @Override
    public String toString() {
        // Null strings print inside the quotes, e.g. brand='null', so an unset field still shows
        // in the output.
        return "PhoneBean{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", sdkInt=" + sdkInt +
                ", manufacturerEnum=" + manufacturerEnum +
                '}';
    }
}
