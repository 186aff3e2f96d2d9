package com.sap.glx.paradigmInterface.buildapi;

public interface ICompiler {

        /**
         * Tells whether this compiler handles obj. ICompiler2 has no such method, because its type
         * E fixes what it accepts.
         */
        public boolean canCompile(Object obj);
        
        
        /**
         * Returns the dependencies of the given artifact.
         * @param host
         * @param obj, an artifact compiled from the given compiler 
         * @return an array of Dependencies
         */
        public Object[] getDependencies(IBuilderHost host, Object obj);
        
        
        /**
         * @return 'true' if compilation successful, 'false' if compilation failed
         */
        public boolean compile(IBuilderHost host, Object obj) throws Exception;

}
