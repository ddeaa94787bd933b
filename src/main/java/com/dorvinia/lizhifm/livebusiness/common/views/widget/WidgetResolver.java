/*
 * Sends live widget data to resolvers chosen by widget type and command. register adds one entry
 * holding a type, its accepted commands and a resolver; entries stay in insertion order. dispatch
 * calls the resolver of each entry that accepts the widget, and matches reports whether any entry
 * does.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.content.Context;
import android.view.View;

import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WidgetResolver {

    public interface IResolver<T extends View & ILiveWidgetView> {
        void onCommand(Context context, LiveWidget widget);
    }

    private static class Registration<T extends View & ILiveWidgetView> {
        private String   type;
        private ArrayList<String>   commands = new ArrayList<>();
        private IResolver<T> resolver;
    }

    private ArrayList<WidgetResolver.Registration> registrations = new ArrayList<>();

    /**
     * Registering the same type and resolver twice adds two entries, so that resolver is called
     * twice per matching dispatch.
     */
    public <T extends View & ILiveWidgetView> void register(String type, String[] commands, IResolver<T> resolver) {
        Registration<T> registration = new Registration<>();
        registration.type = type;
        registration.commands.addAll(Arrays.asList(commands));
        registration.resolver = resolver;

        registrations.add(registration);
    }

    @SuppressWarnings("unchecked")
    private List<Registration> findByType(String type) {

        ArrayList<Registration> match = new ArrayList<>();

        for (WidgetResolver.Registration registration : registrations) {
            // The stored type must be non-null, because equals is called on it; types compare by
            // content.
            if (registration.type.equals(type)) {
                match.add(registration);
            }
        }

        return match;
    }

    public <T extends View & ILiveWidgetView> void dispatch(Context context, LiveWidget data) {
        // Only resolvers of that type whose own commands list the command are called.
        if (matches(data)) {
            // Resolvers run in registration order. For an entry of type "x" with commands
            // ["open","close"], a widget of type "x" with command "open" calls it, and one with
            // command "hide" does not.
            List<Registration> registrations = findByType(data.type);
            for (Registration<T> registration : registrations) {
                if (null != registration && null != registration.resolver
                        && null != registration.commands && registration.commands.contains(data.command)) {
                    registration.resolver.onCommand(context, data);
                }
            }
        }
    }

    public boolean matches(LiveWidget data) {
        List<Registration> registrations = findByType(data.type);
        for (Registration registration : registrations) {
            if (null != registration && null != registration.type && registration.type.equals(data.type)
                    && null != registration.commands && registration.commands.contains(data.command)) {
                return true;
            }
        }
        return false;
    }

    /**
     * After this, dispatch calls no resolver until new entries are registered.
     */
    public void clear() {
        registrations.clear();
    }

}
