package cz.fennono.android.parser;

public class ApiConst {

	// base address of the league API, the system property league.api.url overrides it
	public static final String URL = System.getProperty("league.api.url", "http://127.0.0.1:8080/api");

}
