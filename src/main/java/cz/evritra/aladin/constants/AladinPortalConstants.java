package cz.evritra.aladin.constants;

/**
 * The forecast frames of an ALADIN run on the portal: FORECAST_HOURS[i] is the hour part of frame
 * i's image name, FRAMES[i] the label that the viewer shows for it.
 */
public class AladinPortalConstants {

	public static final String[] FORECAST_HOURS = {"00", "03", "06", "09", "12", "15", "18", "21", "24",
			"27", "30", "33", "36", "39", "42", "45", "48", "51", "54", "57", "60", "63", "66", "69", "72"};

	public static final String[] FRAMES = {"+0 h", "+3 h", "+6 h", "+9 h", "+12 h", "+15 h", "+18 h", "+21 h", "+24 h",
			"+27 h", "+30 h", "+33 h", "+36 h", "+39 h", "+42 h", "+45 h", "+48 h", "+51 h", "+54 h", "+57 h", "+60 h",
			"+63 h", "+66 h", "+69 h", "+72 h"};
}
