/*
 * Declares the template list storage type as an interface with no methods.
 */
package com.dorvinia.lizhifm.common.base.router.provider.template.db;

public interface ITemplateListStorage {
}
