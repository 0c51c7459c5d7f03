/*
 * Converts the application's settings and playlist table layouts to and from XML with JAXB. read
 * and write move an XMLConfig between memory and settings.xml in the directory returned by
 * EmmiSettings.getHomeDir. marshall and unmarshall turn an XMLPlaylistLayout into a compact string
 * and back. Every method builds its own JAXBContext on each call, so no state is shared between
 * calls. Failures are logged instead of thrown: read and marshall then return null, while
 * unmarshall returns the default playlist layout.
 */
package net.sf.brarevel.io.config;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import net.sf.brarevel.core.EmmiSettings;

import org.apache.log4j.Logger;

public final class ConfigMarshaller {

  private static Logger LOG = Logger.getLogger(ConfigMarshaller.class);

  private static final String XML_FILE = "settings.xml";
  
  private ConfigMarshaller() {}

  /**
   * Returns null when the file is missing or cannot be parsed, so callers must check the result
   * and fall back, for instance to XMLConfig.createDefaultSettings.
   */
  public static XMLConfig read() {
    File file = getSettingsFile();
    XMLConfig settings = null;
    try {
      JAXBContext context = JAXBContext.newInstance(XMLConfig.class);
      Unmarshaller unmarshaller = context.createUnmarshaller();
      settings = (XMLConfig) unmarshaller.unmarshal(file);
    } catch (Exception e) {

      String msg = "Cannot open file '" + file.getAbsolutePath() + "'";
      System.err.println(msg + "\n" + e);
      LOG.error(msg, e);
    }
    
    return settings;
  }

  /**
   * The version is stamped into the passed object itself, so the caller's instance changes even
   * when saving then fails; a failed save is only logged.
   */
  public static void write(XMLConfig settings) {
    // update version
    settings.setVersion(EmmiSettings.VERSION);
    File file = getSettingsFile();
    try {
      JAXBContext context = JAXBContext.newInstance(XMLConfig.class);
      Marshaller marshaller = context.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
      marshaller.marshal(settings, file);
    } catch (Exception e) {
      String msg = "Cannot save file '" + file.getAbsolutePath() + "'";
      System.err.println(msg + "\n" + e);
      LOG.error(msg, e);
    }
  }

  public static File getSettingsFile() {
    return new File(EmmiSettings.getHomeDir().getAbsolutePath() +
        File.separatorChar + XML_FILE);
  }

  /**
   * Formatted output is off, so no indentation or line breaks are added between elements; returns
   * null if marshalling fails.
   */
  public static String marshall(XMLPlaylistLayout columnLayout ) {
    String result = null;
    StringWriter writer = new StringWriter();
    try {
      JAXBContext context = JAXBContext.newInstance(XMLPlaylistLayout.class);
      Marshaller marshaller = context.createMarshaller();
      marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, false);
      marshaller.marshal(columnLayout, writer);
      result = writer.toString();
    } catch (Exception e) {
      LOG.error("Can't marschal playlist layout to String!", e);
    }
    return result;
  }
  
  /**
   * On any parse error this returns the default playlist layout rather than null; the finally
   * block closes the reader on both the normal and the early-return path.
   */
  public static XMLPlaylistLayout unmarshall(String xml) {
    XMLPlaylistLayout columnLayout = null;
    StringReader reader = new StringReader(xml);
    try {
      JAXBContext context = JAXBContext.newInstance(XMLPlaylistLayout.class);
      Unmarshaller unmarshaller = context.createUnmarshaller();
      columnLayout = (XMLPlaylistLayout) unmarshaller.unmarshal(reader);
    } catch (Exception e) {
      LOG.error("Can't unmarschal following layout:\n" + xml, e);
      columnLayout = XMLPlaylistLayout.createDefaultPlaylistLayout();
      return columnLayout;
    } finally {
      reader.close();
    }
    
    return columnLayout;
  }  

  /**
   * The string is wrapped in a new XMLPlaylistLayout and marshalled, so the result can be passed
   * back to unmarshall to get the layout object.
   */
  public static String createPaylistLayoutXML(String layout) {
    XMLPlaylistLayout xmlObj = new XMLPlaylistLayout(layout);
    return marshall(xmlObj);
  }
}
