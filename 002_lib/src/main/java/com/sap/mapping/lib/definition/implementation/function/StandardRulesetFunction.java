/*
 * Function variant that refers to a ruleset by a name string and a version string, held next to
 * the inherited binder. Both start null and each has its own setter, so a reader may see a name
 * without a version or a version without a name.
 */
package com.sap.mapping.lib.definition.implementation.function;

import com.sap.mapping.lib.definition.api.function.RulesetFunction;

public class StandardRulesetFunction extends StandardFunction implements RulesetFunction
  {
    // [type]
    private String m_nameRuleset;
    private String m_versionRuleset;

    // [constructor]
    public StandardRulesetFunction()
      {
        m_nameRuleset = null;
        m_versionRuleset = null;
      }

    // [interface: RulesetFunction]
    @Override
    public final String getRulesetName()
      {
        return m_nameRuleset;
      }

    @Override
    public final String getRulesetVersion()
      {
        return m_versionRuleset;
      }

    public final void setRulesetName(String name)
      {
        m_nameRuleset = name;
      }

    public final void setRulesetVersion(String version)
      {
        m_versionRuleset = version;
      }
  }
