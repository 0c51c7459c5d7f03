/*
 * Lists the ISO 639-2 language codes as constants and converts between them and their text forms.
 * The constant name is the upper case code, and toString lowers it. getLabel uses that lower case
 * form as its key into jaudiotagger's language table, and lookup by code scans every constant.
 */
package net.sf.brarevel.core.enumtypes;

import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.tag.reference.Languages;

/**
 * The ISO 639-2 languages. The name is stored in the database, the lower case code is written
 * to the tags; the labels come from jaudiotagger's language table.
 */
public enum LanguageType {
	/**
	 * The constants are declared alphabetically, so values() and getAllLanguages are sorted by
	 * code. Both codes of one language, such as GER and DEU, are separate constants, and a lookup
	 * returns whichever form was stored.
	 */
	AAR, ABK, ACE, ACH, ADA, AFA, AFH, AFR, AKA, AKK, ALB, ALE, ALG, AMH, ANG, APA, ARA, ARC,
	ARM, ARN, ARP, ART, ARW, ASM, AST, ATH, AUS, AVA, AVE, AWA, AYM, AZE, BAD, BAI, BAK, BAL,
	BAM, BAN, BAQ, BAS, BAT, BEJ, BEL, BEM, BEN, BER, BHO, BIH, BIK, BIN, BIS, BLA, BNT, BOD,
	BOS, BRA, BRE, BTK, BUA, BUG, BUL, BUR, CAD, CAI, CAR, CAT, CAU, CEB, CEL, CES, CHA, CHB,
	CHE, CHG, CHI, CHK, CHM, CHN, CHO, CHP, CHR, CHU, CHV, CHY, CMC, COP, COR, COS, CPE, CPF,
	CPP, CRE, CRP, CUS, CYM, CZE, DAK, DAN, DAY, DEL, DEN, DEU, DGR, DIN, DIV, DOI, DRA, DUA,
	DUM, DUT, DYU, DZO, EFI, EGY, EKA, ELL, ELX, ENG, ENM, EPO, EST, EUS, EWE, EWO, FAN, FAO,
	FAS, FAT, FIJ, FIN, FIU, FON, FRA, FRM, FRO, FRY, FUL, FUR, GAA, GAY, GBA, GEM, GEO, GER,
	GEZ, GIL, GLA, GLE, GLG, GLV, GMH, GOH, GON, GOR, GOT, GRB, GRC, GRE, GRN, GUJ, GWI, HAI,
	HAU, HAW, HEB, HER, HIL, HIM, HIN, HIT, HMN, HMO, HRV, HUN, HUP, HYE, IBA, IBO, ICE, IDO,
	IJO, IKU, ILE, ILO, INA, INC, IND, INE, IPK, IRA, IRO, ISL, ITA, JAV, JPN, JPR, JRB, KAA,
	KAB, KAC, KAL, KAM, KAN, KAR, KAS, KAT, KAU, KAW, KAZ, KHA, KHI, KHM, KHO, KIK, KIN, KIR,
	KMB, KOK, KOM, KON, KOR, KOS, KPE, KRO, KRU, KUA, KUM, KUR, KUT, LAD, LAH, LAM, LAO, LAT,
	LAV, LEZ, LIN, LIT, LOL, LOZ, LTZ, LUA, LUB, LUG, LUI, LUN, LUO, LUS, MAC, MAD, MAG, MAH,
	MAI, MAK, MAL, MAN, MAO, MAP, MAR, MAS, MAY, MDR, MEN, MGA, MIC, MIN, MIS, MKD, MKH, MLG,
	MLT, MNC, MNI, MNO, MOH, MOL, MON, MOS, MRI, MSA, MUL, MUN, MUS, MWR, MYA, MYN, NAH, NAI,
	NAU, NAV, NBL, NDE, NDO, NDS, NEP, NEW, NIA, NIC, NIU, NLD, NNO, NOB, NON, NOR, NSO, NUB,
	NYA, NYM, NYN, NYO, NZI, OCI, OJI, ORI, ORM, OSA, OSS, OTA, OTO, PAA, PAG, PAL, PAM, PAN,
	PAP, PAU, PEO, PER, PHI, PHN, PLI, POL, PON, POR, PRA, PRO, PUS, QUE, RAJ, RAP, RAR, ROA,
	ROH, ROM, RON, RUM, RUN, RUS, SAD, SAG, SAH, SAI, SAL, SAM, SAN, SAS, SAT, SCC, SCO, SCR,
	SEL, SEM, SGA, SGN, SHN, SID, SIN, SIO, SIT, SLA, SLK, SLO, SLV, SMA, SME, SMI, SMJ, SMN,
	SMO, SMS, SNA, SND, SNK, SOG, SOM, SON, SOT, SPA, SQI, SRD, SRP, SRR, SSA, SUS, SUX, SWA,
	SWE, SYR, TAH, TAI, TAM, TAT, TEL, TEM, TER, TET, TGK, TGL, THA, TIB, TIG, TIR, TIV, TKL,
	TLI, TMH, TOG, TON, TPI, TSI, TSN, TSO, TUK, TUM, TUP, TUR, TUT, TVL, TWI, TYV, UGA, UIG,
	UKR, UMB, UND, URD, UZB, VAI, VEN, VIE, VOL, VOT, WAK, WAL, WAR, WAS, WEL, WEN, WLN, WOL,
	XHO, YAO, YAP, YID, YOR, YPK, ZAP, ZEN, ZHA, ZHO, ZND, ZUL, ZUN;

	public String getLabel() {
		// The key is the lower case code from toString, so ENG is looked up as "eng"; the result
		// is whatever jaudiotagger's table holds for that key.
		return Languages.getInstanceOf().getValueForId(toString());
	}

	/**
	 * The three letter code in lower case, as written into the tags.
	 */
	@Override
	public String toString() {
		// Because of this override, string concatenation and default display show the lower case
		// code, while name() still gives the upper case form kept in the database.
		return name().toLowerCase();
	}

	/**
	 * Matches the code ignoring case; null for an empty or unknown code.
	 */
	public static LanguageType getFirstLanguageByString(String code) {
		// Comparing against name() ignoring case accepts both "eng" and "ENG". A null code also
		// ends in null, because equalsIgnoreCase returns false for null.
		for (LanguageType lt : LanguageType.values()) {
			if (lt.name().equalsIgnoreCase(code)) return lt;
		}
		return null;
	}

	public static List<LanguageType> getAllLanguages() {
		// Builds a fresh, modifiable list on each call, in declaration order.
		List<LanguageType> list = new ArrayList<LanguageType>();
		for (LanguageType lt : LanguageType.values()) {
			list.add(lt);
		}
		return list;
	}
}
