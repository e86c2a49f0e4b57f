/*
 * Holds one IFlow, which the private constructor sets to a new CUFlow through initFlow.
 */
package com.albera.xiaoyaRok.manager.flow;

public class FlowManager implements IFlow {

    private IFlow flow;

    private FlowManager() {
        initFlow();
    }

    private void initFlow() {
            flow = new CUFlow();
    }
}
