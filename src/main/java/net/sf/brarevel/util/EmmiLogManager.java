package net.sf.brarevel.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.SimpleFormatter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

/**
 * 
 * This class initializes the Logging (Log4j and JDK) and log XML
 */
public final class EmmiLogManager {

	/**
	 * private Constructor.
	 */
	private EmmiLogManager() {
	}

	public static Logger getLogger(Class clazz) {
		return Logger.getLogger(clazz);
	}

	/**
	 * Initializes the logging.
	 */
	public static void setupLogging() {
		setupLog4j();
		setupJDKLogging();
	}

	/**
	 * Logs the given xml object as xml to the given logger as the given log level. Log4j does not support xml
	 * serialization, so we do it ourself.
	 * 
	 * @param logger
	 *            the logger to use
	 * @param prio
	 *            the log level to use
	 * @param xmlObject
	 *            the object to log
	 */
	public static void logXML(Logger logger, Priority prio, Object xmlObject) {

		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();

			// A null xmlObject throws here and is only logged as an error by the catch below.
			JAXBContext context = JAXBContext.newInstance(xmlObject.getClass());
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(xmlObject, os);
			// The bytes are decoded with the platform default charset.
			logger.log(prio, os.toString());
		} catch (Exception e1) {
			logger.error(e1);
		} finally {
			FileIO.close(os);
		}
	}

	/**
	 * Initialise Log4j Log configuration.
	 */
	private static void setupLog4j() {

		// The log file path is set at runtime, so it overrides whatever R1.File the properties
		// file holds.
		String logFile = EmmiSettings.getLogsDir().getAbsolutePath() + File.separatorChar + "emmi.log";
		Properties props = new Properties();
		try {
			// If the resource is absent the stream is null and load throws a NullPointerException,
			// which the IOException catch does not handle.
			InputStream configStream = ClassLoader.getSystemResourceAsStream("log4j.properties");
			props.load(configStream);
			configStream.close();

			props.setProperty("log4j.appender.R1.File", logFile);

			PropertyConfigurator.configure(props);

		} catch (IOException e) {
			// log4j configuration is broken, log4j functions below will fail.
		}
	}

	/**
	 * Initialize JDK Logging -> JaudioTagger.
	 */
	private static void setupJDKLogging() {
		// The property must be set before readConfiguration, which reads the file it names.
		System.setProperty("java.util.logging.config.file", "logging.properties");

		try {
			/* manually read configuration from logging.properties */
			LogManager.getLogManager().readConfiguration();

			// Rotation is at about 1,000,000 bytes with one file, in append mode, so the log is
			// cut and restarted at that size.
			FileHandler fileHandler = new FileHandler(EmmiSettings.getLogsDir().getAbsolutePath()
					+ File.separatorChar + "default.log", 1000000, 1, true);
			fileHandler.setFormatter(new SimpleFormatter());
			fileHandler.setLevel(Level.WARNING);

			// The same handler is shared by both loggers, so both write into one file.
			addHandler("org.jaudiotagger", fileHandler, Level.WARNING);
			addHandler("uk.co.caprica.vlcj", fileHandler, Level.WARNING);

		} catch (final SecurityException e) {
			// The Logger Properties could not been loaded, unable to log JAudioTagger info into file
		} catch (final IOException e) {
			// The Logger Properties could not been loaded, unable to log JAudioTagger info into file
		}
	}

	private static void addHandler(String loggerName, Handler handler, Level level) {
		java.util.logging.Logger logger = java.util.logging.Logger.getLogger(loggerName);
		logger.setLevel(level);
		logger.addHandler(handler);
	}

}
