/*
 * Holds one record of readings as nineteen String fields, a Datetime plus eighteen named values,
 * each with a plain getter and setter. Nothing is parsed, converted or checked, so numbers come in
 * and go out as text, and every field reads null until its setter runs.
 */
package com.fensarel.nwapp.bean;

public class AutoStationPreSumBean {

    /**
     * This is the only field with a mixed-case name starting in capitals, and its accessors are
     * getDatetime and setDatetime, so any lookup of the property by accessor name must use that
     * spelling.
     */
    private String Datetime;
    private String PRE;
    /**
     * Q_PRE's setter takes q_PRE; because the names differ only in case, the field is assigned
     * without this.
     */
    private String Q_PRE;
    private String TEM;
    private String PRS;
    private String RHU;
    private String DPT;
    private String VIS_HOR_1MI;
    private String VIS_Min;
    /**
     * The WIN_ fields come in S and D pairs that share a suffix (Avg_2mi, Avg_10mi, Max, INST,
     * Inst_Max). Keep each pair together when adding or renaming fields so the accessors stay
     * matched.
     */
    private String WIN_S_Avg_2mi;
    private String WIN_D_Avg_2mi;
    private String WIN_S_Avg_10mi;
    private String WIN_D_Avg_10mi;
    private String WIN_S_Max;
    private String WIN_D_Max;
    /**
     * INST and Inst_Max differ in case, and each accessor copies its field's case exactly, for
     * example getWIN_S_INST versus getWIN_S_Inst_Max.
     */
    private String WIN_S_INST;
    private String WIN_D_INST;
    private String WIN_S_Inst_Max;
    private String WIN_D_Inst_Max;

    public String getDatetime() {
        return Datetime;
    }

    /**
     * The setter assigns without this. because the parameter datetime differs from the field
     * Datetime in case, so nothing is shadowed.
     */
    public void setDatetime(String datetime) {
        Datetime = datetime;
    }

    public String getPRE() {
        return PRE;
    }

    public void setPRE(String PRE) {
        this.PRE = PRE;
    }

    public String getQ_PRE() {
        return Q_PRE;
    }

    public void setQ_PRE(String q_PRE) {
        Q_PRE = q_PRE;
    }

    public String getTEM() {
        return TEM;
    }

    public void setTEM(String TEM) {
        this.TEM = TEM;
    }

    public String getPRS() {
        return PRS;
    }

    public void setPRS(String PRS) {
        this.PRS = PRS;
    }

    public String getRHU() {
        return RHU;
    }

    public void setRHU(String RHU) {
        this.RHU = RHU;
    }

    public String getDPT() {
        return DPT;
    }

    public void setDPT(String DPT) {
        this.DPT = DPT;
    }

    public String getVIS_HOR_1MI() {
        return VIS_HOR_1MI;
    }

    public void setVIS_HOR_1MI(String VIS_HOR_1MI) {
        this.VIS_HOR_1MI = VIS_HOR_1MI;
    }

    public String getVIS_Min() {
        return VIS_Min;
    }

    public void setVIS_Min(String VIS_Min) {
        this.VIS_Min = VIS_Min;
    }

    public String getWIN_S_Avg_2mi() {
        return WIN_S_Avg_2mi;
    }

    public void setWIN_S_Avg_2mi(String WIN_S_Avg_2mi) {
        this.WIN_S_Avg_2mi = WIN_S_Avg_2mi;
    }

    public String getWIN_D_Avg_2mi() {
        return WIN_D_Avg_2mi;
    }

    public void setWIN_D_Avg_2mi(String WIN_D_Avg_2mi) {
        this.WIN_D_Avg_2mi = WIN_D_Avg_2mi;
    }

    public String getWIN_S_Avg_10mi() {
        return WIN_S_Avg_10mi;
    }

    public void setWIN_S_Avg_10mi(String WIN_S_Avg_10mi) {
        this.WIN_S_Avg_10mi = WIN_S_Avg_10mi;
    }

    public String getWIN_D_Avg_10mi() {
        return WIN_D_Avg_10mi;
    }

    public void setWIN_D_Avg_10mi(String WIN_D_Avg_10mi) {
        this.WIN_D_Avg_10mi = WIN_D_Avg_10mi;
    }

    public String getWIN_S_Max() {
        return WIN_S_Max;
    }

    public void setWIN_S_Max(String WIN_S_Max) {
        this.WIN_S_Max = WIN_S_Max;
    }

    public String getWIN_D_Max() {
        return WIN_D_Max;
    }

    public void setWIN_D_Max(String WIN_D_Max) {
        this.WIN_D_Max = WIN_D_Max;
    }

    public String getWIN_S_INST() {
        return WIN_S_INST;
    }

    public void setWIN_S_INST(String WIN_S_INST) {
        this.WIN_S_INST = WIN_S_INST;
    }

    public String getWIN_D_INST() {
        return WIN_D_INST;
    }

    public void setWIN_D_INST(String WIN_D_INST) {
        this.WIN_D_INST = WIN_D_INST;
    }

    public String getWIN_S_Inst_Max() {
        return WIN_S_Inst_Max;
    }

    public void setWIN_S_Inst_Max(String WIN_S_Inst_Max) {
        this.WIN_S_Inst_Max = WIN_S_Inst_Max;
    }

    public String getWIN_D_Inst_Max() {
        return WIN_D_Inst_Max;
    }

    public void setWIN_D_Inst_Max(String WIN_D_Inst_Max) {
        this.WIN_D_Inst_Max = WIN_D_Inst_Max;
    }
}
