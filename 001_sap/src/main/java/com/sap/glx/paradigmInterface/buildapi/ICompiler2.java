package com.sap.glx.paradigmInterface.buildapi;

/**
 * E ties each compiler to one artifact type wrapping T, so compile needs no type check.
 */
public interface ICompiler2 <T, E extends IArtifact<T>> {

        public IArtifact<?>[] getDependencies(IBuilderHost2 host, E obj);

        /**
         * @return 'true' if compilation successful, 'false' if compilation failed
         */
        public boolean compile(IBuilderHost2 host, E obj) throws BpemBuildException;
}
