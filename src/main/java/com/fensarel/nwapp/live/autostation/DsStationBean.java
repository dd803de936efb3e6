/*
 * Holds one station's observation as plain text fields that are only read. The class declares no
 * setter or constructor that fills them, so every getter returns whatever the field was given from
 * outside, or null. Values stay strings, so any caller that charts or compares them has to parse
 * them itself and handle null or non-numeric text. The class is Serializable without a
 * serialVersionUID, so the runtime derives one from the class shape; adding, removing or renaming
 * a field changes it, and older serialized instances then no longer read back.
 */
package com.fensarel.nwapp.live.autostation;

import java.io.Serializable;

/**
 * One station's minute record; field names are the observation element codes the backend returns, values as text.
 */
public class DsStationBean implements Serializable {

    /**
     * Station_Id_C, Station_Name and City identify the station; they are the only fields not tied
     * to a reading.
     */
    private String Station_Id_C;
    private String Station_Name;
    private String City;
    /**
     * Lat and Lon are text like the readings, so placing the station on a map needs a parse first.
     */
    private String Lat;
    private String Lon;
    private String PRE;
    /**
     * Each Q_ field sits beside the element of the same code, e.g. Q_TEM beside TEM. The class
     * does not link them, so checking a value against its Q_ partner is up to the caller. SUM_PRE
     * has no Q_ partner.
     */
    private String Q_PRE;
    private String SUM_PRE;
    private String TEM;
    private String Q_TEM;
    private String PRS;
    private String Q_PRS;
    private String RHU;
    private String Q_RHU;
    private String DPT;
    private String Q_DPT;
    private String VIS_HOR_1MI;
    private String Q_VIS_HOR_1MI;
    private String VIS_Min;
    private String Q_VIS_Min;
    /**
     * Wind comes in D/S pairs for each of Avg_2mi, Avg_10mi, Max, INST and Inst_Max. Every field
     * in a pair has its own Q_ field, so each pair carries two Q_ values.
     */
    private String WIN_D_Avg_2mi;
    private String WIN_S_Avg_2mi;
    private String Q_WIN_D_Avg_2mi;
    private String Q_WIN_S_Avg_2mi;
    private String WIN_D_Avg_10mi;
    private String WIN_S_Avg_10mi;
    private String Q_WIN_D_Avg_10mi;
    private String Q_WIN_S_Avg_10mi;
    private String WIN_D_Max;
    private String WIN_S_Max;
    private String Q_WIN_D_Max;
    private String Q_WIN_S_Max;
    private String WIN_D_INST;
    private String WIN_S_INST;
    private String Q_WIN_D_INST;
    private String Q_WIN_S_INST;
    private String WIN_D_Inst_Max;
    private String WIN_S_Inst_Max;
    private String Q_WIN_D_Inst_Max;
    private String Q_WIN_S_Inst_Max;

    public String getStation_Id_C() {
        return Station_Id_C;
    }

    public String getStation_Name() {
        return Station_Name;
    }

    public String getCity() {
        return City;
    }

    public String getLat() {
        return Lat;
    }

    public String getLon() {
        return Lon;
    }

    public String getPRE() {
        return PRE;
    }

    public String getQ_PRE() {
        return Q_PRE;
    }

    public String getSUM_PRE() {
        return SUM_PRE;
    }

    public String getTEM() {
        return TEM;
    }

    public String getQ_TEM() {
        return Q_TEM;
    }

    public String getPRS() {
        return PRS;
    }

    public String getQ_PRS() {
        return Q_PRS;
    }

    public String getRHU() {
        return RHU;
    }

    public String getQ_RHU() {
        return Q_RHU;
    }

    public String getDPT() {
        return DPT;
    }

    public String getQ_DPT() {
        return Q_DPT;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public String getQ_VIS_HOR_1MI() {
        return Q_VIS_HOR_1MI;
    }

    public String getVIS_Min() {
        return VIS_Min;
    }

    public String getQ_VIS_Min() {
        return Q_VIS_Min;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public String getQ_WIN_D_Avg_2mi() {
        return Q_WIN_D_Avg_2mi;
    }

    public String getQ_WIN_S_Avg_2mi() {
        return Q_WIN_S_Avg_2mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public String getQ_WIN_D_Avg_10mi() {
        return Q_WIN_D_Avg_10mi;
    }

    public String getQ_WIN_S_Avg_10mi() {
        return Q_WIN_S_Avg_10mi;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public String getQ_WIN_D_Max() {
        return Q_WIN_D_Max;
    }

    public String getQ_WIN_S_Max() {
        return Q_WIN_S_Max;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public String getQ_WIN_D_INST() {
        return Q_WIN_D_INST;
    }

    public String getQ_WIN_S_INST() {
        return Q_WIN_S_INST;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public String getQ_WIN_D_Inst_Max() {
        return Q_WIN_D_Inst_Max;
    }

    public String getQ_WIN_S_Inst_Max() {
        return Q_WIN_S_Inst_Max;
    }
}
