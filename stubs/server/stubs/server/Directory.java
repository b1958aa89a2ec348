/*
 * Stand-in for the app's backend service: the directory data only the real service holds
 * (doctors, hospitals, departments, library, products...), read from directory.json beside it.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * directory.json holds one array per table. The file is found through the system property
 * {@code healthcenter.serverData}, else at stubs/server/directory.json under the working
 * directory (the project root, where Maven runs).
 */
final class Directory {
	private final JsonObject tables;

	private Directory(JsonObject tables) {
		this.tables = tables;
	}

	static Directory load() {
		File f = new File(System.getProperty("healthcenter.serverData", "stubs/server/directory.json"));
		try {
			return new Directory(JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
		} catch (IOException e) {
			throw new IllegalStateException("cannot read the server's data file " + f.getAbsolutePath(), e);
		}
	}

	/** The rows of a table (the stored objects themselves); an unknown table is empty. */
	List<JsonObject> list(String table) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : Json.arr(tables, table))
			if (e.isJsonObject())
				rows.add(e.getAsJsonObject());
		return rows;
	}

	/** The row of the table whose {@code field} equals {@code value}, case aside; null when none. */
	JsonObject find(String table, String field, String value) {
		for (JsonObject o : list(table))
			if (Json.str(o, field).equalsIgnoreCase(value))
				return o;
		return null;
	}

	JsonElement get(String name) {
		return tables.get(name);
	}
}
