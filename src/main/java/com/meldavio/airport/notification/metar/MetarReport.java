/*
 * Parses one METAR XML document into fields using XPath paths under /METAR: raw text, station,
 * flight category, wind speed as an int, visibility as a float, and one SkyCondition per
 * sky_condition element. Only XPathExpressionException is caught; it is logged, and fields not yet
 * set stay null. A missing element leaves evaluateText a null node, and a non-numeric value makes
 * parsing fail, and neither error is caught here.
 */
package com.meldavio.airport.notification.metar;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MetarReport {
	private String rawText;
	private String stationId;
	private String flightCategory;
	private Integer windSpeedKt;
	private Float visibilityMiles;
	private List skyConditions;

	public MetarReport(Document doc) {

		try {
			this.rawText = evaluateText(doc, "/METAR/raw_text");
			this.stationId = evaluateText(doc, "/METAR/station_id");
			this.flightCategory = evaluateText(doc, "/METAR/flight_category");
			this.windSpeedKt = Integer.parseInt(evaluateText(doc,
					"/METAR/wind_speed_kt"));
			this.visibilityMiles = Float.parseFloat(evaluateText(doc,
					"/METAR/visibility_statute_mi"));

			// With no sky_condition elements the NodeList is empty, so skyConditions becomes an
			// empty list.
			NodeList nodes = evaluateNodes(doc, "/METAR/sky_condition");

			this.skyConditions = new ArrayList(nodes.getLength());

			for (int i = 0; i < nodes.getLength(); i++) {
				String skyCover = nodes.item(i).getAttributes()
						.getNamedItem("sky_cover").getNodeValue();

				// cloud_base_ft_agl is optional; sky_cover="BKN" with cloud_base_ft_agl="2500"
				// gives cover BKN at 2500, and without the attribute the base is null.
				Node node = nodes.item(i).getAttributes()
						.getNamedItem("cloud_base_ft_agl");
				String cloudBase = node != null ? node.getNodeValue() : null;

				this.skyConditions.add(new SkyCondition(this,
						skyCover,
						cloudBase != null ? Integer.valueOf(cloudBase) : null));
			}
		} catch (XPathExpressionException exception) {
			Log.e("com.meldavio.airport.notification.NotificationMetarReal",
					"Problem with document parsing.", exception);
		}
	}

	private static String evaluateText(Node node, String path)
			throws XPathExpressionException {
		// A new XPath object is created on each call, and the expression is compiled each time.
		XPath xPath = XPathFactory.newInstance().newXPath();

		node = (Node) xPath.compile(path).evaluate(node,
				XPathConstants.NODE);

		return node.getTextContent();
	}

	private static NodeList evaluateNodes(Node node, String path)
			throws XPathExpressionException {
		XPath xPath = XPathFactory.newInstance().newXPath();

		NodeList result = (NodeList) xPath.compile(path).evaluate(node,
				XPathConstants.NODESET);

		return result;
	}

	public String getFlightCategory() {
		return this.flightCategory;
	}

	public String getStationId() {
		return this.stationId;
	}

	public Integer getWindSpeedKt() {
		return this.windSpeedKt;
	}

	public List getSkyConditions() {
		return this.skyConditions;
	}

	public Float getVisibilityMiles() {
		return this.visibilityMiles;
	}

	public String getRawText() {
		return this.rawText;
	}
}
