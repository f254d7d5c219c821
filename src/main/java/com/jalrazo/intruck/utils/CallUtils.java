package com.jalrazo.intruck.utils;

import android.graphics.Color;
import android.net.Uri;

import com.jalrazo.intruck.model.call.Call;
import com.jalrazo.intruck.model.call.TowInformation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.commons.lang3.StringUtils;

/**
 * Utility helper class for Call functionality
 */
public class CallUtils {
	
	/**
	 * Parses a '~' delimited tow destination, or the EDS format when there is no '~'. Standard
	 * field order is name, category, block, street, city, state, latitude, longitude, KleData,
	 * zip. The DPS order is category, block, street, city, state, latitude, longitude, name, zip.
	 * Fields missing from the end stay unset.
	 */
	public static TowInformation parseTowDestination(String unparsedText) {
		TowInformation towInfo = null;
		
		// The second check returns null for input made only of '~' and blanks, such as "~~~".
		if (!StringUtils.isBlank(unparsedText) && !StringUtils.isBlank(unparsedText.replaceAll("~", ""))) {
			
			// check if TowDest is EDS format
			if (!StringUtils.contains(unparsedText, "~")) {
				return parseEdsTowDestination(unparsedText);
			} else {
				
				// It's NOT EDS format, continue parsing
				towInfo = new TowInformation();
				
				// Determine the tow type
				boolean isStandardTowDest = isStandardTowDest(unparsedText);
				
				// Split the raw towDest into a queue of chunks delimited by the '~'
				Queue<String> towDestQueue = new LinkedList<String>(Arrays.asList(unparsedText.split("~")));
				
				// The first element should be the Name and/or Category of location of the destination
				if (isStandardTowDest) { // Only parse the Name and Category elements if NOT a DPS type
					if (!towDestQueue.isEmpty())
						towInfo.setName(towDestQueue.remove());
				
					if (!towDestQueue.isEmpty())
						towInfo.setCategory(towDestQueue.remove());
				} else { // It's a DPS format
					if (!towDestQueue.isEmpty())
						towInfo.setCategory(towDestQueue.remove());
				}
				
				// the next element should be the Block name (unit, shop, bay, etc)
				if (!towDestQueue.isEmpty())
					towInfo.setBlock(towDestQueue.remove());
				
				// This next element should be Street information which, at minimum, contains only the street name
				if (!towDestQueue.isEmpty()) {
					String unparsedAddress = towDestQueue.remove();
					if (unparsedAddress.contains("@")) {
						String[] street = unparsedAddress.split("@");
						// The cases fall through on purpose: three pieces set both cross streets
						// and the street, two pieces set cross street 2 and the street, and one
						// sets only the street. For example "Main St@Oak Ave" gives street "Main
						// St" and cross street 2 "Oak Ave". Four or more pieces set nothing.
						switch (street.length) {
							case 3:
								towInfo.setCrossStreet1(street[2]);
							case 2:
								towInfo.setCrossStreet2(street[1]);
							case 1:
								towInfo.setStreet(street[0]);
								break;
							default:
								break;
						}
					} else {
						towInfo.setStreet(unparsedAddress);
					}
				}
				
				// This next element should be the cities name
				if (!towDestQueue.isEmpty())
					towInfo.setCity(towDestQueue.remove());
	
				// This element should be either a two character state abbreviation or a full state name.
				if (!towDestQueue.isEmpty())
					towInfo.setState(towDestQueue.remove());
				
				// This next element *should* be a float value representing the latitude
				if (!towDestQueue.isEmpty())
					towInfo.setLatitude(towDestQueue.remove());
				
				// This next element *should* be a float value representing the longitude
				if (!towDestQueue.isEmpty())
					towInfo.setLongitude(towDestQueue.remove());
				
				// If this is NOT a DPS format string, then the next single element will be the KleData.
				// If it's a DPS format string then it will be the Name of the location.
				if (isStandardTowDest) {
					if (!towDestQueue.isEmpty()) {
						towInfo.setKleData(towDestQueue.remove());
					}
				} else {
					if (!towDestQueue.isEmpty()) {
						towInfo.setName(towDestQueue.remove());
					}
				}
				
				// Next element is the zip code
				if (!towDestQueue.isEmpty()) {
					towInfo.setZip(towDestQueue.remove());
				}
			}
		}
		
		return towInfo;
	}
	
	/**
	 * Parses a towDest value that is not in the '~' delimited format.
	 * 
	 * In this format, the name of the facility/location is separated from the address by " / " and each address element is separated by a comma.
	 * The first element is the name of the facility/location, the next is the street name number, then the cities name, then finally the state.
	 */
	private static TowInformation parseEdsTowDestination(String unparsedText) {
		// Return null if the string is blank
		if (StringUtils.isBlank(unparsedText)) {
			return null;
		}
		
		// Define the default/initial return object
		TowInformation towDest = new TowInformation();
		
		// Get the elements delimted by a comma
		List<String> parts;
		
		// Get the Destination elements
		int eds = unparsedText.indexOf(" / ");
		String name;
		// If the index of the EDS delimiter is greater than -1 then that first element is the Name of the dest
		if (eds > -1) {
			// get the name element 
			name = StringUtils.trimToNull(unparsedText.substring(0, eds));
			
			// Trim the string to remove Name and EDS delimiter; nothing after it leaves no address parts
			unparsedText = StringUtils.trimToEmpty(unparsedText.substring(eds + 3));
			
			// if the name is NOT a literal N/A, or NA then use it as the destination name
			if (!Arrays.asList("N/A", "NA").contains(name)) {
				towDest.setName(name);
			}
		}

		// Set the default array of comma delimited address parts
		parts = new ArrayList<String>(Arrays.asList(StringUtils.split(unparsedText, ",")));
		
		// Remove blank list items
		Iterator<String> iter = parts.iterator();
		while (iter.hasNext()) {
			if (StringUtils.isBlank(iter.next())) {
				iter.remove();
			}
		}
		
		// Up to three parts: street, city and state; anything longer is kept whole as the street
		if (parts.size() <= 3) {
			// Two parts are read as city and state, with no street. For example "12 Main St,
			// Springfield, IL" gives street, city and state.
			switch (parts.size()) {
				case 3:
					towDest.setState(StringUtils.trimToNull(parts.get(2)));
					towDest.setCity(StringUtils.trimToNull(parts.get(1)));
					towDest.setStreet(StringUtils.trimToNull(parts.get(0)));
					break;
				case 2: 
					towDest.setState(StringUtils.trimToNull(parts.get(1)));
					towDest.setCity(StringUtils.trimToNull(parts.get(0)));
					break;
				case 1:
					towDest.setStreet(StringUtils.trimToNull(parts.get(0)));
					break;
				case 0: 
					break;
			}
		} else {
			// The whole text after the name becomes the street, commas included.
			towDest.setStreet(StringUtils.trimToNull(unparsedText));
		}
		
		return towDest;
	}

	/**
	 * Returns false for blank input, and for any string whose first '@' is not preceded by exactly
	 * three separators, for example "Cat~Block~Main@Oak".
	 */
	private static boolean isStandardTowDest(String unparsedText) {
		boolean isStandard = false;
		
		if (!StringUtils.isBlank(unparsedText)) {
			// Keeps only the '~', '|' and '@' characters, so the index of '@' counts the
			// separators before the street field. "Shop~Repair~Bay 2~Main@Oak~..." reduces to
			// "~~~@~", where '@' is at index 3. A string with no '@' at all also counts as
			// standard.
			String trimmed = unparsedText.replaceAll("[^~|@]", "");
			if (trimmed.indexOf("@") == 3 || !trimmed.contains("@")) {
				isStandard = true;
			}
		}
		
		return isStandard;
	}
	
	/**
	 * Unknown, null or blank statuses return white.
	 */
	public static int getCallStatusColor(String status) {
		int statusColor = Color.WHITE;
		
		if (!StringUtils.isBlank(status)) {
			switch (status) {
				case "AS": 
					statusColor = Color.parseColor("#f99c1c");
					break;
				case "BA":
					statusColor = Color.parseColor("#332800");
					break;
				case "BD":
					statusColor = Color.parseColor("#ffcc00");
					break;
				case "CA":
					statusColor = Color.parseColor("#390c0c");
					break;
				case "CL": 
					statusColor = Color.parseColor("#999999");
					break;
				case "CM": 
					statusColor = Color.parseColor("#7592B4");
					break;
				case "DC": 
					statusColor = Color.parseColor("#731818");
					break;
				case "DI": 
					statusColor = Color.parseColor("#546600");
					break;
				case "ER": 
					statusColor = Color.parseColor("#006600");
					break;
				case "ET":
					statusColor = Color.parseColor("#60BFAA");
					break;
				case "OL":
					statusColor = Color.parseColor("#0075ff");
					break;
				case "TR":
					statusColor = Color.parseColor("#f99c1c");
					break;
				case "TW": 
					statusColor = Color.parseColor("#92278f");
					break;
			}
		}
		return statusColor;
	}
	
	/**
	 * Returns null for a null call, a blank status, or a status with no successor, such as "CL".
	 */
	public static String getNextLogicalStatus(Call call) {
		String nextStatus = null;
		
		if (call != null && StringUtils.isBlank(call.getStatus()) == false) {
			switch (call.getStatus()) {
				case "AS":
					nextStatus = "DI";
					break;
				case "DI":
					nextStatus = "ER";
					break;
				case "ER":
					nextStatus = "OL";
					break;
				case "OL":
					// A call with a tow destination goes on to "TW". Without one it goes straight
					// to "CL".
					if (StringUtils.isNotBlank(call.getTowDest())) {
						nextStatus = "TW";
					} else {
						nextStatus = "CL";
					}
					break;
				case "TW":
					nextStatus = "CL";
					break;
				case "BD":
					nextStatus = "BA";
					break;
				case "TR":
					nextStatus = "DI";
					break;
			}
		}
		
		return nextStatus;
	}
	
	public static String getSanitizedAddress(Call call) {
		String formattedAddress = null;
		
		if (call != null) {
			
			String address = call.getAddress();
			
			// If the landmark appears in the address then try to remove it.
			String landmark = call.getLandmark();
			if (!StringUtils.isBlank(landmark) && address.contains(landmark)) {
				// The landmark is removed only where a comma follows it.
				address = address.replace(landmark + ",", "");
			}
			
			// Replace the double-forward-slash with a space-ampersand-space character sequence.
			address = address.replace("//", " & ");
			
			// This must run after the "//" replacement, or each "//" would become two " @ "
			// separators.
			address = address.replace("/", " @ ");
			
			// The character class matches '@', '|' or '&' with a single space on each side. For
			// example "Main St/Oak//Elm" becomes "Main St @ Oak & Elm" and splits into three
			// parts. Parts after the third are dropped.
			List<String> parts = Arrays.asList(address.split(" [@|&] "));
			if (parts.size() > 0) {
				formattedAddress = parts.get(0);
				// A cross street made only of '*' characters and spaces is left out.
				if (parts.size() > 1 && StringUtils.isNotBlank(parts.get(1).replace("*", "").trim())) {
					formattedAddress += " @ " + parts.get(1);
				}
				if (parts.size() > 2 && StringUtils.isNotBlank(parts.get(2).replace("*", "").trim())) {
					formattedAddress += " & " + parts.get(2);
				}
			} else {
				formattedAddress = address;
			}
		}
		
		return formattedAddress;
	}
	
	public static Uri getBreakdownLocationDrivingDirectionsUri(Call call) {
		Uri destLocationUri = null;
		
		if (call != null && StringUtils.isBlank(call.getLatitude()) == false && StringUtils.isBlank(call.getLongitude()) == false) {
			
			/* Clean up the address just a little bit to remove some characters that don't translate very well.
			 * The sanitized address replaces any double-forward-slash characters with a space-ampersand-space sequence
			 * and the remaining single forward slashes with a space-atSymbol-space sequence.
			 */
			StringBuilder addressBuffer = new StringBuilder();
			
			if (StringUtils.isNotBlank(call.getAddress())) {
				addressBuffer.append(getSanitizedAddress(call));
			}
			
			if (StringUtils.isNotBlank(call.getCity())) {
				if (StringUtils.isNotBlank(addressBuffer)) {
					addressBuffer.append(", ");
				}
				addressBuffer.append(call.getCity());
			}
				
			if (StringUtils.isNotBlank(call.getState())) {
				if (StringUtils.isNotBlank(addressBuffer)) {
					addressBuffer.append(", ");
				}
				addressBuffer.append(call.getState());
			}
			
			String latitude = StringUtils.isNotBlank(call.getLatitude()) ? call.getLatitude() : "0";
			String longitude = StringUtils.isNotBlank(call.getLongitude()) ? call.getLongitude() : "0";
			
			if (StringUtils.isNotBlank(addressBuffer)) {
				// Builds "geo:lat,lng?q=address", with the address joined by ", " and URI encoded.
				destLocationUri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + Uri.encode(addressBuffer.toString()));
				
			} else {
				destLocationUri = Uri.parse("geo:" + latitude + "," + longitude);
			}
		}
		
		return destLocationUri;
	}

	public static Uri getTowDestinationDrivingDirectionsUri(Call call) {
		Uri destLocationUri = null;
		
		if (call != null && StringUtils.isBlank(call.getTowDest()) == false) {
			TowInformation towDest = parseTowDestination(call.getTowDest());
			
			if (towDest != null) {
				// Fallback if the tow destination latitude/longitude values are blank.
				if (StringUtils.isBlank(towDest.getLatitude())) {
					// Blank coordinates become "0" so the geo URI always has two numeric parts.
					towDest.setLatitude("0");
				}
				if (StringUtils.isBlank(towDest.getLongitude())) {
					towDest.setLongitude("0");
				}
				
				/* Now to generate the proper URI for launching Navigation or Maps app, we need to pass an address 
				* string like what you normally type into the search bar of the Maps application.  If the tow 
				* destination provided an address, we'll generate the URI specifying the lat/long and the address.
				* If no address string is provided then fall back to simply passing the lat/long without the address.
				*/
				StringBuilder addressBuffer = new StringBuilder();
				
				if (StringUtils.isNotBlank(towDest.getBlock())) {
					// Block and street are joined by a space. City and state follow, each after ",
					// ".
					addressBuffer.append(towDest.getBlock());
				}
				
				if (StringUtils.isNotBlank(towDest.getStreet())) {
					if (StringUtils.isNotBlank(addressBuffer)) {
						addressBuffer.append(" ");
					}
					addressBuffer.append(towDest.getStreet());
				}
				
				if (StringUtils.isNotBlank(towDest.getCity())) {
					if (StringUtils.isNotBlank(addressBuffer)) {
						addressBuffer.append(", ");
					}
					addressBuffer.append(towDest.getCity());
				}
				
				if (StringUtils.isNotBlank(towDest.getState())) {
					if (StringUtils.isNotBlank(addressBuffer)) {
						addressBuffer.append(", ");
					}
					addressBuffer.append(towDest.getState());
				}
				
				if (StringUtils.isNotBlank(addressBuffer)) {
					destLocationUri = Uri.parse("geo:" + towDest.getLatitude() + "," + towDest.getLongitude() + "?q=" + Uri.encode(addressBuffer.toString()));
				} else {
					destLocationUri = Uri.parse("geo:" + towDest.getLatitude() + "," + towDest.getLongitude());
				}
			}
		}
		
		return destLocationUri;
	}
}
