/*
 * Describes a library channel by name, unread item count and a selection flag.
 */
package com.rennotia.healthcenter.net.bean.health.model;

public class LibraryChannelInfo extends BaseObject {

    /**
     * A plain int with no clamp, so a negative value set by a caller is kept as is.
     */
    private int UnReadItemCount;
    private String Name;
    private boolean Selected;

    public int getUnReadItemCount() {
        return UnReadItemCount;
    }

    public void setUnReadItemCount(int unReadItemCount) {
        UnReadItemCount = unReadItemCount;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Uses a get prefix for a boolean; the flag starts false.
     */
    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean seleted) {
        Selected = seleted;
    }


}
