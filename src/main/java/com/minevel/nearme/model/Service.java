/*
 * Mutable bean that pairs a Name string with an int pic, accessed only through its getters and
 * setters.
 */
package com.minevel.nearme.model;

public class Service {
    private int pic;
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
