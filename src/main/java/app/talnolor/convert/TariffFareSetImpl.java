/*
 * Wraps one tariff fare set with its common data, building the message list and a list of
 * TariffFare objects once in the constructor. The icon name is resolved lazily when it is first
 * requested. Each fare gets a flag that is true whenever a route element is required, and
 * otherwise only when a tariff reference of type F points at that fare's position. The getters
 * return the stored lists and strings: getSegments gives the messages and getStopPoints the fares.
 */
package app.talnolor.convert;

import app.format.UiHelpers;

import app.push.Message;
import app.push.RouteSummary;

import app.convert.ConverterUtils;

import de.talnolor.hci.model.HCICommon;
import de.talnolor.hci.model.HCIIcon;
import de.talnolor.hci.model.HCITariffFare;
import de.talnolor.hci.model.HCITariffFareSet;
import de.talnolor.hci.model.HCITariffRef;
import de.talnolor.hci.model.HCITariffRefType;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TariffFareSetImpl implements RouteSummary {

	public HCITariffFareSet fareSet;
	public HCICommon commonData;
	public final List<Message> messages;
	public final List<TariffFare> fares;
	public final String name;
	public final String description;
	public final kotlin.Lazy iconNameLazy;

	public TariffFareSetImpl(HCITariffFareSet hciTariffFareSet, HCICommon hciCommon, boolean requireRouteElement, List<? extends HCITariffRef> hciTariffRefL) {

		// A null fare set is rejected before any field is assigned.
		if (hciTariffFareSet == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("hciTariffFareSet");
			throw null;
		}

		this.fareSet = hciTariffFareSet;
		this.commonData = hciCommon;

		ArrayList<Message> messageList = new ArrayList<Message>();
		// Without common data the message list stays empty, since messages are resolved against
		// it.
		if(commonData!=null) {
			ConverterUtils.addMessages(messageList, this.fareSet.getMsgL(), this.commonData, false, null, 0);
		}
		this.messages = messageList;

		Iterable fareIds = this.fareSet.getFareL();
        Intrinsics.checkNotNullExpressionValue(fareIds, "hciTariffFareSet.fareL");
        // Sets the initial capacity only; the list grows as fares are added.
        List fareList = new ArrayList<Object>(UiHelpers.sizeOrDefault(fareIds, 10));
        int index = 0;
        for (Object element : fareIds) {
			int i = index + 1;
			// index counts fares from 0 and can turn negative only after int overflow, which is
			// rejected here.
			if (index < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			HCITariffFare hciFare = (HCITariffFare) element;
			Intrinsics.checkNotNullExpressionValue(hciFare, "fare");

			boolean required = true;

			/* Without a required route element, the flag is set only if a tariffRef of type F
			points at this fare's index. */
			if (!requireRouteElement) {
				boolean found = false;
				if (!(hciTariffRefL == null || hciTariffRefL.isEmpty())) {
					for (HCITariffRef next : hciTariffRefL) {
						if (next.getType() == HCITariffRefType.F) {
							Integer fareX = next.getFareX();
							// Example: refs of type F with fareX 1 and of another type with fareX
							// 0 flag only the second fare, so the first fare gets false.
							if (fareX != null && fareX == index) {
								found = true;
								break;
							}
						}
					}
				}
				required = (found);
			}
			// Each fare receives the whole reference list and its own zero-based position.
			fareList.add(new TariffFare(commonData, hciFare, required, hciTariffRefL, index));
			index = i;
		}
        this.fares = fareList;

		class IconNameResolver extends kotlin.jvm.internal.Lambda<String> implements Function0<String> {
			IconNameResolver() {
				super(0);
			}

			@Override
			public String invoke() {
				String iconName = null;
				// The icon index must be non-negative and below the size of the common icon list.
				// Otherwise, or with no common data or a null icon entry, the name is null. For
				// example, icoX 2 with three icons returns the third icon's res value.
				Integer fareSetIconId = fareSet.getIcoX();
				if (fareSetIconId != null) {
					List<HCIIcon> commonIcons = commonData != null ? commonData.getIcoL() : null;
					int iconCount;
					iconCount = commonIcons != null ? commonIcons.size() : 0;
					if ((Intrinsics.compare(iconCount, fareSetIconId) > 0) &&
							(fareSetIconId >= 0) &&
							(commonData != null)
							) {
						List<HCIIcon> iconList = commonData.getIcoL();
						if (iconList != null) {
							HCIIcon icon = iconList.get(fareSetIconId);
							if (icon != null) {
								iconName = icon.getRes();
							}
						}
					}
				}
				return iconName;
			}
		}

		// Defers the icon lookup to getIconName through this lazy holder instead of running it
		// during construction.
		this.iconNameLazy = UiHelpers.lazy(new IconNameResolver());

		this.name = fareSet.getName();
		this.description = fareSet.getDesc();
	}

	@Override
	public List<Message> getSegments() {
		return messages;
	}

	@Override
	public Iterable getStopPoints() {
		return fares;
	}


	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getIconName() {
		kotlin.Lazy lazy = this.iconNameLazy;
		kotlin.reflect.KProperty property = delegatedProperties[0];
		return (String) lazy.getValue();
	}

	public static final kotlin.reflect.KProperty[] delegatedProperties;

	static {
		delegatedProperties = new kotlin.reflect.KProperty[]{new kotlin.jvm.internal.PropertyReference1Impl(kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(TariffFareSetImpl.class), "iconName", "getIconName()Ljava/lang/String;")};
		kotlin.jvm.internal.Reflection.property1((kotlin.jvm.internal.PropertyReference1Impl) delegatedProperties[0]);
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public Message getMessage(int i) {
		return messages.get(i);
	}

	@Override
	public int getMessageCount() {
		return messages.size();
	}

}
