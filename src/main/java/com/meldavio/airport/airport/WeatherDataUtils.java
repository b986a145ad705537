/*
 * Static helpers behind the airport weather features: download a URL as a string, parse it into a
 * DOM, query it with XPath, and serialize nodes back to XML. Cached records come from
 * AirportDataSource. METAR and TAF records are XML fragments that are reparsed on each read to get
 * raw text or times, while NOTAM text is returned as stored. isFresh compares a record's last
 * update time with the product's refresh interval preference. Checked parser, network, XPath,
 * transform and date failures are rethrown as FetchException.
 */
package com.meldavio.airport.airport;

import android.content.Context;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WeatherDataUtils {
  /**
   * Pattern for UTC timestamps with a literal T and a trailing Z; it is shared by every parse, so
   * parseIsoDate sets its zone to GMT before each use.
   */
  private static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss'Z'", Locale.US);

  public static Document parseXml(String responseBody) throws FetchException {
    Document document;
    try {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      // Entity references are kept as nodes instead of being expanded into the tree.
      dbFactory.setExpandEntityReferences(false);
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      // external entities and DTDs resolve to nothing, so the input cannot pull in external content
      dBuilder.setEntityResolver(new EntityResolver() {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
          return new InputSource(new StringReader(""));
        }
      });
      InputSource is = new InputSource(new StringReader(responseBody));
      document = dBuilder.parse(is);
    } catch (ParserConfigurationException e) {
      throw new FetchException(e);
    } catch (SAXException e) {
      throw new FetchException(e);
    } catch (IOException e) {
      throw new FetchException(e);
    }
    return document;
  }

  /**
   * Performs a blocking GET with a new default HTTP client and returns the response body as a
   * string; a malformed URL or a protocol or I/O failure becomes FetchException.
   */
  public static String fetchUrl(String url) throws FetchException {
    try {
      HttpClient httpClient = new DefaultHttpClient();
      HttpGet httpget = new HttpGet();
      httpget.setURI(new URI(url));
      HttpResponse response = httpClient.execute(httpget);
      HttpEntity entity = response.getEntity();
      return EntityUtils.toString(entity);

    } catch (ClientProtocolException e) {
      throw new FetchException(e);
    } catch (IOException e) {
      throw new FetchException(e);
    } catch (URISyntaxException e) {
      throw new FetchException(e);
    }
  }

  /**
   * Loads latest METAR for given airport if it is cached. It returns NULL if it is not cached yet.
   * METAR is parsed from XML at the moment.
   */
  public static String getMetarRawText(Airport airport) throws FetchException {
    return extractMetarRawText(com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfo(airport.id, ProductType.METAR));
  }

  /**
   * Parses a stored METAR fragment whose root is METAR and returns its raw_text, or null when the
   * input is null or the element is missing.
   */
  public static String extractMetarRawText(String xml) throws FetchException {
    if (xml == null) {
      return null;
    }
    Document metar = parseXml(xml);
    return selectNodeText(metar,"/METAR/raw_text");
  }

  /**
   * Reparses the cached METAR and converts observation_time to a GMT Calendar; returns null when
   * nothing is cached or the element is absent.
   */
  public static Calendar getMetarObservationTime(Airport airport) throws FetchException {
    try {
      String s = com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfo(airport.id, ProductType.METAR);
      if (s == null) {
        return null;
      }
      Document metar = parseXml(s);
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile("/METAR/observation_time");

      Node firstNode = (Node) expr.evaluate(metar, XPathConstants.NODE);
      if (firstNode == null) {
        return null;
      } else {
      String dateStr = firstNode.getTextContent();
        return parseIsoDate(dateStr);
      }
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }

  /**
   * Returns the first matching node serialized as XML markup, not just its text; MetarFetchTask
   * uses it to extract a METAR element.
   */
  public static String selectText(Document input, String xpathExpression) throws FetchException {
    try {
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile(xpathExpression);
      Node firstNode = (Node) expr.evaluate(input, XPathConstants.NODE);
      return nodeToString(firstNode);
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }

  /**
   * Serializes a node through an identity Transformer; this is how single METAR elements become
   * the fragments stored in the cache and later read with /METAR paths.
   */
  public static String nodeToString(Node firstNode) throws FetchException {
    try {
      DOMSource s = new DOMSource(firstNode);
      StringWriter sw = new StringWriter();
      StreamResult result = new StreamResult(sw);
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.transform(s, result);
      return sw.toString();
    } catch (TransformerConfigurationException e) {
      throw new FetchException(e);
    } catch (TransformerException e) {
      throw new FetchException(e);
    }
  }

  private static Calendar parseIsoDate(String dateStr) throws FetchException {
    try {
      Date date;
      // The formatter is static and shared, so its zone is set to GMT here, before each parse, so
      // that the trailing Z is read as UTC.
      isoDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

      date = isoDateFormat.parse(dateStr);
      // The Calendar is in GMT as well, so get(HOUR_OF_DAY) returns the HH value written in the
      // string.
      Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
      calendar.setTimeInMillis(date.getTime());
      return calendar;
    } catch (ParseException e) {
      throw new FetchException(e);
    }
  }

  /**
   * Same approach as the METAR reader, applied to the cached TAF fragment: returns null if nothing
   * is cached or raw_text is missing.
   */
  public static String getTafRawText(Airport airport) throws FetchException {
    String rawText = null;
    String cache;
    try {
      cache = com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfo(airport.id, ProductType.TAF);
      if (cache == null) {
        return null;
      }
      Document taf = parseXml(cache);
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile("/TAF/raw_text");
      Node firstNode = (Node) expr.evaluate(taf, XPathConstants.NODE);
      if (firstNode != null) {
        rawText = firstNode.getTextContent();
      }
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
    return rawText;
  }

  /**
   * Returns the cached TAF's issue_time as a GMT Calendar, or null when nothing is cached or the
   * element is absent.
   */
  public static Calendar getTafIssueTime(Airport airport) throws FetchException {
    try {
      String s = com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfo(airport.id, ProductType.TAF);
      if (s == null) {
        return null;
      }
      Document taf = parseXml(s);
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile("/TAF/issue_time");
      Node firstNode = (Node) expr.evaluate(taf, XPathConstants.NODE);
      if (firstNode == null) {
        return null;
      } else {
        String dateStr = firstNode.getTextContent();
        return parseIsoDate(dateStr);
      }
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }

  public static String getNotamText(Airport airport) throws FetchException {
    return com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfo(airport.id, ProductType.NOTAM);
  }

  /**
   * The // prefix matches a response element at any depth, so all METAR elements under
   * response/data are returned as a node set, possibly empty.
   */
  public static NodeList selectMetarNodes(Document doc) throws FetchException {
    try {
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile("//response/data/METAR");
      return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }

  public static NodeList selectTafNodes(Document doc) throws FetchException {
    try {
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile("//response/data/TAF");
      return (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }

  /**
   * True only when a last update exists and is younger than the product's interval in minutes;
   * e.g. the METAR default "120" gives 120*60*1000 = 7,200,000 ms, so a record updated 90 minutes
   * ago is fresh and one updated exactly 2 hours ago is not.
   */
  public static boolean isFresh(int airportId, ProductType productType, Context context) {
    Date lastUpdate = com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfoLastUpdate(airportId, productType);
    // A product that has never been fetched counts as stale, so callers fetch it.
    if (lastUpdate == null) {
      return false;
    }

    Date now = new Date();
    String refreshIntervalStr = com.meldavio.airport.AirportHelper.getPrefString(context,
        productType.prefKey, productType.defaultInterval);
    // The interval preference is stored as a string; a non-numeric value throws
    // NumberFormatException here.
    Integer refreshInterval = Integer.valueOf(refreshIntervalStr);
    if (now.getTime() - lastUpdate.getTime() < refreshInterval * 60 * 1000) {
      return true;
    } else {
      return false;
    }
  }

  public static Date getLastUpdate(int airportId, ProductType productType) {
    return com.meldavio.airport.db.AirportDataSource.getInstance().getAirportInfoLastUpdate(airportId, productType);
  }

  /**
   * Evaluates the expression relative to the given node, so a relative path such as station_id
   * looks only below that node; returns the first match's text content, or null when nothing
   * matches.
   */
  public static String selectNodeText(Node metarNode, String xpathExpression) throws FetchException {
    try {
      XPath xPath = XPathFactory.newInstance().newXPath();
      XPathExpression expr = xPath.compile(xpathExpression);
      Node firstNode = (Node) expr.evaluate(metarNode, XPathConstants.NODE);
      return firstNode == null ? null : firstNode.getTextContent();
    } catch (XPathExpressionException e) {
      throw new FetchException(e);
    }
  }
}
