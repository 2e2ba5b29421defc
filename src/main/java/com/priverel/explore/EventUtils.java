/*
 * One event's text fields and image file, filled from a Parse row.
 */
package com.priverel.explore;

import com.parse.ParseFile;

public class EventUtils {
    protected String venue,desc,contactname,phonenumber,time,event_name,startDate,endDate;
    protected ParseFile event_image;
}
