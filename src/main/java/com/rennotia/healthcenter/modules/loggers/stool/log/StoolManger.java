/*
 * Callbacks that let shape grid cells read and change the activity's current shape selection.
 */
package com.rennotia.healthcenter.modules.loggers.stool.log;

public interface StoolManger {
    void setSelectedShape(int Shape);

    int getSelectedShape();

    void notifyData();

    void selectedPosition(int position);
}
