/*
 * Base record for a share platform entry, holding a platform name that subclasses set, an id, a
 * sort order and an enabled flag.
 */
package com.jalnero.fasttopost.sharesdk;

public class BaseShare {

    public String NAME;
    protected int id;

    protected int sortId;

    protected boolean enable;

    /**
     * The no-arg constructor leaves NAME null, id and sortId at 0 and enable false.
     */
    public BaseShare() {

    }


    public BaseShare(int id, int sortId, boolean enable) {
        this.id = id;
        this.sortId = sortId;
        this.enable = enable;
    }

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
