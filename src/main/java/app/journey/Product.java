/*
 * Exposes one line of a trip from a Gson JsonObject through the Product interface. Each getter
 * reads its key on first use and caches the value in a public field, returning that field while it
 * holds a value. The icon comes either from a stored style or is assembled from single icon keys.
 * The second constructor copies any Product into a new object under the same keys.
 */
package app.journey;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.push.Message;
import app.push.TariffInfo;
import app.journey.data.SimpleIcon;

import app.convert.ConverterUtils;

/**
 * Lines
 */
public class Product implements app.push.Product {
	public final JsonObject bundle;
	public final Gson converter;

	/**
	 * Cache fields: null, or -1 for order, means not read yet; setting one directly overrides the
	 * stored key for its getter.
	 */
	public String name;
	public String id;
	public String shortName;
	public String category;
	public String number;
	public String lineId;
	public String line;
	public String operator;
	public int order;
	public String admin;
	public TariffInfo stats;
	public app.push.Icon icon;

	public Product(JsonObject bundle) {
		converter = JourneyJson.gson();
		order = -1;
		this.bundle = bundle;
	}

	@Override
	public app.push.Icon getIcon() {
		if (icon == null) {
			icon = ConverterUtils.getIcon(bundle, "style");
			if (icon == null) {
				// no stored style: assemble one from the single icon keys
				SimpleIcon generated = new SimpleIcon();
				if (bundle.has("icon")) {
					generated.url = ConverterUtils.getString(bundle, "icon");
				}
				if (bundle.has("cfg")) {
					generated.width = ConverterUtils.getInt(bundle, "cfg", 0);
				}
				if (bundle.has("cbg")) {
					generated.height = ConverterUtils.getInt(bundle, "cbg", 0);
				}
				if (bundle.has("rbg")) {
					generated.mimeType = ConverterUtils.getString(bundle, "rbg");
				}
				// Example: with no style, icon set to a URL and cfg 24, the result is a SimpleIcon
				// with that url and width 24. With none of the four keys it is a fresh empty
				// SimpleIcon, so icon is never left null.
				icon = generated.url != null || generated.height != 0 || generated.width != 0 || generated.mimeType != null ? generated : new SimpleIcon();
			} else {
				// With a stored style, the itxtS and itxt texts override its description and
				// source on a new SimpleIcon built from it; with neither present the stored icon
				// is used as is.
				String description = ConverterUtils.getString(bundle, "itxtS");
				String source = ConverterUtils.getString(bundle, "itxt");
				if (description != null || source != null) {
					SimpleIcon modified = new SimpleIcon(icon);
					if (description != null) {
						modified.description = description;
					}
					if (source != null) {
						modified.source = source;
					}
					icon = modified;
				}
			}
		}
		return icon;
	}

	@Override
	public String getLongName() {
		// If getString yields null the field stays null and the next call reads the bundle again;
		// the other string getters work the same way.
		if (number == null) {
			number = ConverterUtils.getString(bundle, "nr");
		}
		return number;
	}

	@Override
	public Message getMessage(int index) {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public String getShortName() {
		if (shortName == null) {
			shortName = ConverterUtils.getString(bundle, "nameS");
		}
		return shortName;
	}

	@Override
	public String getOperator() {
		if (lineId == null) {
			lineId = ConverterUtils.getString(bundle, "lineId");
		}
		return lineId;
	}

	@Override
	public String getDescription() {
		if (line == null) {
			line = ConverterUtils.getString(bundle, "line");
		}
		return line;
	}

	@Override
	public String getName() {
		if (name == null) {
			name = ConverterUtils.getString(bundle, "name");
		}
		return name;
	}

	@Override
	public TariffInfo getTariff() {
		if (stats == null) {
			stats = converter.fromJson(bundle.get("stats"), TariffInfo.class);
		}
		return stats;
	}

	@Override
	public String getColor() {
		if (operator == null) {
			operator = ConverterUtils.getString(bundle, "op");
		}
		return operator;
	}

	@Override
	public int getOrder() {
		// A negative stored cls keeps order below zero, so it is reread on each call; an absent
		// cls gives 0.
		if (order < 0) {
			order = ConverterUtils.getInt(bundle, "cls", 0);
		}
		return order;
	}

	@Override
	public String getCategory() {
		if (category == null) {
			category = ConverterUtils.getString(bundle, "cat");
		}
		return category;
	}

	@Override
	public String getId() {
		if (id == null) {
			id = ConverterUtils.getString(bundle, "id");
		}
		return id;
	}

	@Override
	public String getCode() {
		if (admin == null) {
			admin = ConverterUtils.getString(bundle, "admin");
		}
		return admin;
	}

	public Product(app.push.Product p) {
		converter = JourneyJson.gson();
		order = -1;
		bundle = new JsonObject();
		ConverterUtils.put(bundle, "name", p.getName());
		ConverterUtils.put(bundle, "id", p.getId());
		ConverterUtils.put(bundle, "nameS", p.getShortName());
		ConverterUtils.put(bundle, "cat", p.getCategory());
		ConverterUtils.put(bundle, "nr", p.getLongName());
		ConverterUtils.put(bundle, "lineId", p.getOperator());
		ConverterUtils.put(bundle, "line", p.getDescription());
		bundle.addProperty("cls", Integer.valueOf(p.getOrder()));
		// The icon, cfg, cbg and rbg keys are never written, so a copy's icon comes from style
		// alone.
		bundle.add("style", converter.toJsonTree(p.getIcon(), app.push.Icon.class));
		ConverterUtils.put(bundle, "admin", p.getCode());
		ConverterUtils.put(bundle, "op", p.getColor());

		if("NahreisezugASDF".equals(getColor())) {
			System.out.println();
		}
		// stats is left out when the source has no tariff, and getTariff then gets null from Gson.
		if (p.getTariff() != null) {
			bundle.add("stats", converter.toJsonTree(p.getTariff(), TariffInfo.class));
		}
	}
}
