<#include "/templates/BizWorksEntity.java.ftl">
