/*
 * Copies every getter value of a Product into a public field when constructed, and serves those
 * fields back through the same Product getters. When the source is itself a Notice, its message id
 * list is shared; otherwise a fresh empty list is kept. Equality and hashing use only order and
 * name. Message access reports no messages.
 */
package app.journey.data;

import app.push.Icon;
import app.push.Message;
import app.push.Product;
import app.push.TariffInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable copy of a product.
 */
public class Notice implements Product, Serializable {
	public static final long serialVersionUID = 3457732098314354725L;
	public String name;
	public String shortText;
	public String text;
	public String subject;
	public String detail;
	public String summary;
	public String hint;
	public int priority;
	public Icon icon;
	public String category;
	public String url;
	public TariffInfo styleInfo;

	/**
	 * HIM message IDs; taken over from the source when it is a Notice as well.
	 */
	public List<String> messageIds = new ArrayList<String>();

	/**
	 * The product must be non-null. Each field mirrors one getter, for example getId into
	 * shortText and getColor into url, and the matching getter below returns it, so the values
	 * round-trip unchanged.
	 */
	public Notice(Product product) {
		this.name = product.getName();
		this.shortText = product.getId();
		this.text = product.getShortName();
		this.subject = product.getOperator();
		this.detail = product.getDescription();
		this.summary = product.getLongName();
		this.hint = product.getCategory();
		this.priority = product.getOrder();
		this.icon = product.getIcon();
		this.category = product.getCode();
		this.url = product.getColor();
		this.styleInfo = product.getTariff();
		if (product instanceof Notice) {
			// The list reference is shared, not copied, so both notices see later additions. A
			// null list is rejected instead of being stored.
			List<String> list = ((Notice) product).messageIds;
			if (list == null) {
				throw new IllegalArgumentException("HIM Message ID list must not be null!");
			} else {
				this.messageIds = list;
			}
		}
	}

	@Override
	public int getOrder() {
		return priority;
	}

	@Override
	public String getCode() {
		return category;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Product)) {
			return false;
		}
		// Any Product can match. Order is compared first, then name, with null equal only to null;
		// all other fields are ignored, and hashCode uses the same two fields.
		Product p = (Product) obj;
		if (priority != p.getOrder())
			return false;
		if (name == null) {
			if (p.getName() != null) return false;
		} else {
			if (!name.equals(p.getName()))
				return false;
		}
		return true;
	}

	@Override
	public TariffInfo getTariff() {
		return styleInfo;
	}

	@Override
	public int hashCode() {
		int hash = 0;
		// With priority 2 and a null name the hash is 34. A non-null name adds 1109 times its
		// hashCode, and overflow wraps as in normal int arithmetic.
		hash = hash + (17 * priority);
		if (name != null)
			hash = hash + 1109 * name.hashCode();
		return hash;
	}

	@Override
	public String toString() {
		// Falls back to Object's class-and-hash text when name is null.
		return (name != null) ? name : super.toString();
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public String getShortName() {
		return text;
	}

	@Override
	public String getLongName() {
		return summary;
	}

	@Override
	public String getColor() {
		return url;
	}

	/**
	 * Messages are not carried over from the product: getMessageCount is 0 and getMessage returns
	 * null for any index.
	 */
	@Override
	public Message getMessage(int index) {
		return null;
	}

	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public String getOperator() {
		return subject;
	}

	@Override
	public String getId() {
		return shortText;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCategory() {
		return hint;
	}

	@Override
	public String getDescription() {
		return detail;
	}

}
