/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.rule;

import com.sap.tc.moin.repository.mmi.descriptors.PackageDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mmi.reflect.RefPackage;

public interface RulePackage extends RefPackage {
    PackageDescriptor<RulePackage> PACKAGE_DESCRIPTOR = new PackageDescriptor<RulePackage>(RulePackage.class);

    RefClass getLiteral();

    RefClass getReference();

    RefClass getRoot();

    RefClass getParent();

    FunctionInvocationHasParameterMapping getFunctionInvocationHasParameterMapping();

    MappingFunctionHasMapping getMappingFunctionHasMapping();

    ExpressionFunctionHasExpression getExpressionFunctionHasExpression();
}
