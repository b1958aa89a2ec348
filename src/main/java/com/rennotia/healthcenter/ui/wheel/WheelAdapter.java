package com.rennotia.healthcenter.ui.wheel;

public interface WheelAdapter {
 
    /**
     * Number of items the wheel can ask getItem for by index.
     */
    int getItemsCount();
     
    //Gets a wheel item by index
    String getItem(int index);
    
    //Maximum length of item
    int getMaximumLength(); 
}
