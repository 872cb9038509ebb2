/*
 * Empty class with no properties; the login calls send it as their request body.
 */
package com.alibaba.bizworks.sync.infra.user.dto

class LoginDTO
