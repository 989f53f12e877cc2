/*
 * Part of the stand-in for the app's own server (see StandInServer): the region a country code
 * falls in, numbered like the app's region filter (1 Asia, 2 North America, 3 Europe, 4 South
 * America, 5 Oceania, 6 Africa; 0 for unknown codes).
 */
package stub.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class Continents {

    private static final String[] CODES = {
            "",
            // 1 Asia
            "AE AF AM AZ BD BH BN BT CN CY GE HK ID IL IN IQ IR JO JP KG KH KP KR KW KZ LA LB LK MM MN MO"
                    + " MV MY NP OM PH PK PS QA SA SG SY TH TJ TL TM TR TW UZ VN YE",
            // 2 North America
            "AG AI AW BB BL BM BQ BS BZ CA CR CU CW DM DO GD GL GP GT HN HT JM KN KY LC MF MQ MS MX NI PA"
                    + " PM PR SV SX TC TT US VC VG VI",
            // 3 Europe
            "AD AL AT AX BA BE BG BY CH CZ DE DK EE ES FI FO FR GB GG GI GR HR HU IE IM IS IT JE LI LT LU"
                    + " LV MC MD ME MK MT NL NO PL PT RO RS RU SE SI SJ SK SM UA VA XK",
            // 4 South America
            "AR BO BR CL CO EC FK GF GY PE PY SR UY VE",
            // 5 Oceania
            "AS AU CK FJ FM GU KI MH MP NC NF NR NU NZ PF PG PN PW SB TK TO TV UM VU WF WS",
            // 6 Africa
            "AO BF BI BJ BW CD CF CG CI CM CV DJ DZ EG EH ER ET GA GH GM GN GQ GW KE KM LR LS LY MA MG ML"
                    + " MR MU MW MZ NA NE NG RE RW SC SD SH SL SN SO SS ST SZ TD TG TN TZ UG YT ZA ZM ZW",
    };

    private static final Map<String, Integer> BY_CODE = new HashMap<>();

    static {
        for (int region = 1; region < CODES.length; region++) {
            for (String code : CODES[region].split(" ")) {
                BY_CODE.put(code, region);
            }
        }
    }

    static int of(String countryCode) {
        if (countryCode == null) {
            return 0;
        }
        Integer region = BY_CODE.get(countryCode.trim().toUpperCase(Locale.ROOT));
        return region == null ? 0 : region;
    }

    private Continents() {
    }
}
