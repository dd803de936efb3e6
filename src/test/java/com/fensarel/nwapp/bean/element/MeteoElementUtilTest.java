/*
 * Checks the reflection tables in MeteoElementUtil. Each element hands out Method objects that
 * first read a record out of a parsed station object, and then read a value and a quality code
 * from that record. The tests parse small JSON samples with Gson and invoke those methods. They
 * also check the text criteria and the unit lookup, including what an unknown element type
 * returns.
 */
package com.fensarel.nwapp.bean.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.live.autostation.DsStationBean;
import com.google.gson.Gson;

import org.junit.Test;

public class MeteoElementUtilTest {

    @Test
    public void hourlyRainfallIsReadThroughTheElementAndSubElementGetters() throws Exception {
        SurfData surf = new Gson().fromJson("{\"sid\":\"57494\",\"surfPreData\":{\"pre1H\":62.5,\"qpre1H\":1}}", SurfData.class);
        SingleMeteoElement pre = MeteoElementUtil.getSingleMeteoElement("pre");
        // Step one of two: the element's getter takes the precipitation record out of SurfData.
        Object record = pre.getElementMethod().invoke(surf);
        assertTrue(record instanceof SurfPreData);
        // The first hourly sub-element is the one-hour total; its getters read the value and the
        // quality code from that record.
        MeteoSubElement oneHour = pre.getSubHourElements().get(0);
        assertEquals("过去1小时降水", oneHour.getName());
        // invoke returns Object, so the boxed Float is cast before the comparison with delta 0.
        assertEquals(62.5f, (Float) oneHour.getMethod().invoke(record), 0f);
        assertEquals(1, oneHour.getqMethod().invoke(record));
        // 62.5 is over normal and 12 is not; a non-numeric value such as lack also counts as not
        // over normal instead of raising an error.
        assertTrue(pre.getTextCriteria().overNormal("62.5"));
        assertFalse(pre.getTextCriteria().overNormal("12"));
        assertFalse(pre.getTextCriteria().overNormal("lack"));
    }

    @Test
    public void minuteWindReadsTheRequestedCimissFields() throws Exception {
        DsStationBean ds = new Gson().fromJson("{\"Station_Id_C\":\"57494\",\"WIN_S_Max\":\"18.3\",\"WIN_D_Max\":\"270\",\"Q_WIN_S_Max\":\"0\"}", DsStationBean.class);
        // Index 2 of the one-minute wind list is the maximum wind; its getters return
        // DsStationBean's raw strings.
        MeteoWindSubElement max = MeteoElementUtil.getWindOneMinuteElements().get(2);
        assertEquals("最大风向风速", max.getName());
        assertEquals("18.3", max.getSpeedMethod().invoke(ds));
        assertEquals("270", max.getDirectionMethod().invoke(ds));
        assertEquals("0", max.getsQMethod().invoke(ds));
    }

    @Test
    public void everyElementTypeOfTheTabsResolvesItsGetters() {
        for (String type : new String[]{"pre", "temp", "prs", "hum", "vis", "wind", "other", "otherSnow", "comprehensive", "drp"}) {
            assertTrue(type, MeteoElementUtil.getSingleMeteoElement(type) != null);
            // Calling getMinuteElementData for each type only checks that it does not throw.
            MeteoElementUtil.getMinuteElementData(type);
        }
        for (String type : new String[]{"pre", "tempMax", "tempMin", "humMax", "humMin", "wind", "other", "otherEvpBig"}) {
            assertTrue(type, MeteoElementUtil.getAnyTimeMeteoElement(type).getElementMethod() != null);
        }
        assertEquals(5, MeteoElementUtil.getWindSubElements().size());
        // For an unknown type, getSingleMeteoElement returns null, while ElementUnit.getByElement
        // still returns an entry.
        assertNull(MeteoElementUtil.getSingleMeteoElement("unknown"));
        assertEquals(ElementUnit.VIS, ElementUnit.getByElement("vis"));
        assertEquals("", ElementUnit.getByElement("unknown").getUnit());
    }
}
