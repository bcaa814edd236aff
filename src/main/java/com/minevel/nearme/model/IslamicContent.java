/*
 * Holds id, picLink, title and desc as public string fields.
 */
package com.minevel.nearme.model;

public class IslamicContent {
    public String id;
    public String picLink;
    public String title;
    public String desc;
}
