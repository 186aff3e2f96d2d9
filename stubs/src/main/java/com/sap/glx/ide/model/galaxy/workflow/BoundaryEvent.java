/* Stand-in for the modelling host's process metamodel (see README). */
package com.sap.glx.ide.model.galaxy.workflow;

import com.sap.tc.moin.repository.core.Meta;

@Meta(opposite = "activity=boundaryEvents")
public interface BoundaryEvent extends CatchEvent {
    Activity getActivity();

    void setActivity(Activity activity);
}
