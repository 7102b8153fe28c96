/*
 * Checks how CmdReadConfigurationResponse reads a configuration reply given as raw bytes: a
 * complete reply sets every getter, while short, unknown or out-of-range entries are skipped and
 * leave their getters at null, 0 or false.
 */
package com.midarel.beacon.kit.connection;

import com.midarel.beacon.kit.constants.AdvertisingInterval;
import com.midarel.beacon.kit.constants.EddystoneTLMInterval;
import com.midarel.beacon.kit.constants.TransmitPower;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CmdReadConfigurationResponseTest {

    /**
     * Turns each pair of hex digits into one byte after dropping spaces, so "0A 1B" gives {0x0A,
     * 0x1B}; an odd trailing digit is ignored because the length is halved.
     */
    private static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /**
     * One reply holding every setting; each getter must return its value, the UUID in dashed form
     * and the identifiers as upper-case hex.
     */
    @Test
    public void respostaCompletaDaOsValores() {
        CmdReadConfigurationResponse r = new CmdReadConfigurationResponse(hex("0A"
                + "020105 020204 0203C5 021101"
                + "1112 E2C56DB5DFFB48D2B060D0F5A71096E0"
                + "03130102 03140007"
                + "0B34 00112233445566778899 0735 A1B2C3D4E5F6"
                + "0F36 03 70726F646573702E7370 06 6272"   // https:// prodesp.sp .gov/ br
                + "023703 053B78563412"
                + "1139 000102030405060708090A0B0C0D0E0F"));

        assertEquals(TransmitPower.MINUS_4_DBM, r.getTransmitPower());
        assertEquals(AdvertisingInterval.MS_500, r.getAdvertisingInterval());
        assertEquals(-59, r.getMeasuredPower());
        assertTrue(r.isIBeaconEnabled());
        assertEquals("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", r.getProximityUUID());
        assertEquals(258, r.getMajor());
        assertEquals(7, r.getMinor());
        assertEquals("00112233445566778899", r.getEddystoneNID());
        assertEquals("A1B2C3D4E5F6", r.getEddystoneBID());
        assertEquals("https://prodesp.sp.gov/br", r.getEddystoneURL());
        assertEquals(EddystoneTLMInterval.SECONDS_10, r.getEddystoneTLMInterval());
        assertEquals(0x12345678, r.getEddystoneEIDCounter());
        assertArrayEquals(hex("000102030405060708090A0B0C0D0E0F"), r.getEddystoneEIDIKey());
    }

    /**
     * The malformed entries surround the one good minor entry, so minor 7 shows the parser resumes
     * after a bad entry instead of giving up.
     */
    @Test
    public void entradaCurtaDesconhecidaOuForaDeFaixaFicaNoPadrao() {
        CmdReadConfigurationResponse r = new CmdReadConfigurationResponse(hex("0A"
                + "00 0111 021301 0B12 E2C56DB5DFFB48D2B060"   // curtas: sem tipo, iBeacon, major, UUID
                + "097F 0102030405060708 020501"                // tipos desconhecidos
                + "0539 00010203"                               // IKey curta
                + "03140007"                                    // válida depois delas
                + "020108 0202FF 023706"                        // ordinais fora de faixa
                + "053B7856"));                                 // última curta, corta o fim

        // Each setting whose entry was short, unknown or out of range stays at its default.
        assertFalse(r.isIBeaconEnabled());
        assertEquals(0, r.getMajor());
        assertNull(r.getProximityUUID());
        assertEquals(7, r.getMinor());
        assertNull(r.getTransmitPower());
        assertNull(r.getAdvertisingInterval());
        assertNull(r.getEddystoneTLMInterval());
        assertEquals(0, r.getEddystoneEIDCounter());
        assertNull(r.getEddystoneEIDIKey());
    }
}
