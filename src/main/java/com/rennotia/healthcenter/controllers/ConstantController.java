package com.rennotia.healthcenter.controllers;

import com.rennotia.healthcenter.util.Logger;

public class ConstantController {

    /**
     * Icon of each logger, indexed by Logger type code (BloodGlucose 0 to COUGH 16), the same
     * icons LoggerController gives.
     */
    public static final int[] LOGGER_ICONS = new int[Logger.COUGH + 1];

    static {
        for (int i = 0; i < LOGGER_ICONS.length; i++) {
            LOGGER_ICONS[i] = LoggerController.getLoggerIconResource(i);
        }
    }
}
