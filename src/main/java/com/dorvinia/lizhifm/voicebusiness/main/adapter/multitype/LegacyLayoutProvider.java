package com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype;

import me.drakeet.multitype.ItemViewProvider;

/**
 * A card provider of the main tag page: it creates its holder in onCreateViewHolder and binds
 * the card item in onBindViewHolder(holder, item). Raw, like LayoutProvider, so one provider can be
 * registered for any card class and in one-to-many flows.
 */
public abstract class LegacyLayoutProvider extends ItemViewProvider {
}
