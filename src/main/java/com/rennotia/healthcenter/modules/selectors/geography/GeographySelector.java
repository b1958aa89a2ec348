/*
 * Callbacks shared by the city and district pickers: one prepares sort letters and order, one
 * receives the tiers to show, and one takes the tapped tier's name and key.
 */
package com.rennotia.healthcenter.modules.selectors.geography;

import com.rennotia.healthcenter.modules.selectors.selector.Selector;
import com.rennotia.healthcenter.net.bean.health.model.GeographyTier;
import com.rennotia.healthcenter.ui.indexlistview.CharacterParser;

import java.util.ArrayList;
import java.util.List;

public interface GeographySelector extends Selector {
    public void seperateLists(List<GeographyTier> list, CharacterParser characterParser);
    public void setGeographyTiers(ArrayList<GeographyTier> cityTiers);

    public void onGeographySelected(String geographyName, String geographyKey);
}
