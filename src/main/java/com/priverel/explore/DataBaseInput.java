/*
 * Plain holder for one place record: an image name, a name, snippet text, latitude and longitude,
 * an integer level and a type, with a getter and setter for each field. The empty constructor
 * leaves the strings null and the level zero.
 */
package com.priverel.explore;

public class DataBaseInput {
    String _imagename;
    String _name;
    String _snippet;
    /**
     * Coordinates are kept as strings, so callers must parse them before using them as numbers.
     */
    String _lat;
    String _long;
    int _level;
    String _type;
    public DataBaseInput(){

    }
    /**
     * Arguments are stored in the order given; longt fills _long.
     */
    public DataBaseInput(String imagename, String name, String snippet, String lat, String longt, int level, String type){
        this._imagename=imagename;
        this._name=name;
        this._snippet=snippet;
        this._lat=lat;
        this._long=longt;
        this._level=level;
        this._type=type;
    }
    public String getImagename() {
        return _imagename;
    }

    public void setImagename(String _imagename) {
        this._imagename = _imagename;
    }

    public String getName() {
        return _name;
    }

    public void setName(String _name) {
        this._name = _name;
    }

    public String getSnippet() {
        return _snippet;
    }

    public void setSnippet(String _snippet) {
        this._snippet = _snippet;
    }

    public String getLat() {
        return _lat;
    }

    public void setLat(String _lat) {
        this._lat = _lat;
    }

    public String getLong() {
        return _long;
    }

    public void setLong(String _long) {
        this._long = _long;
    }

    public int getLevel() {
        return _level;
    }

    public void setLevel(int _level) {
        this._level = _level;
    }

    public String getType() {
        return _type;
    }

    public void setType(String _type) {
        this._type = _type;
    }


}
