/*
 * Callbacks a color row uses to read and change the screen's selection.
 */
package com.rennotia.healthcenter.modules.loggers.urine.log;

public interface UrineManger {
    void setSelectedShape(int shapeId);

    int getSelectedShape();

    void notifyData();

    void selectedPostion(int position);
}
