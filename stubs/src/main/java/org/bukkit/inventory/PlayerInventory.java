// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private int held;

	/** Onto a similar stack, else into the first empty slot; a full inventory drops it. */
	public void addItem(ItemStack item) {
		for (ItemStack stack : slots) {
			if (item.isSimilar(stack)) {
				stack.setAmount(stack.getAmount() + item.getAmount());
				return;
			}
		}
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				slots[i] = item;
				return;
			}
		}
	}

	public ItemStack getItemInHand() {
		return slots[held];
	}

	public void setItemInHand(ItemStack item) {
		slots[held] = item;
	}

	public void setHeldItemSlot(int slot) {
		held = slot;
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				text.append("\n  slot ").append(i).append(i == held ? " (in hand): " : ": ").append(slots[i]);
			}
		}
		return text.toString();
	}
}
