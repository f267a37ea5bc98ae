package com.tordato.core.sql;

/**
 * 这个是SQL表达式组合器，可以连续的添加多个表达式，并且可以使用括号的方式形成一个一级表达式。
 * 如你连接A_EXP1,A_EXP2 后，返回一个组合表达式C1
 * 在 为C1连接一个表达式C2则，出 表达式为 （A_EXP1 and A_EXP2)and C2
 * 默认的逻辑为and
 * <P>
 * <P>
 * 如果 连接时调用  and()||or()||not(),or(SQLConditionExpression) 这四种之一则创建组合表达式
 * <p>
 * then:C1=A_EXP1 and A_EXP2.
 * <p>
 * 在连接X时表达式C2=C1 and X。也就是说 此时的and并不形成组合表达式。
 * <p>
 * 注意调用and(ConditionBuilder),or(ConditionBuilder),not(ConditionBuilder) 总是会添加组合表达式。
 * 例如：
 * C1=A_EXP1and A_EXP2
 * addCondtion(x).and(C3).not(c4)
 *
 * then C1.addCondtion(C3)=C1 and C3
 * C1.addCondtion(x)=((C1 and C3) and C2).
 * C1.ADDCONDITION(C4)= ((C1 AND C3 )AND C2) AND NOTI C4
 *
 * 使用returnJunction()可以获取到被创建的组合表达式的前一个容器。
 */
public interface ConditionBuilder {




    /**
     * 链接一个逻辑表达式。
     *
     * @param sqlExp 需要链接的的表达式。此受此时链接的逻辑表达式的影响。
     * @return 返回链接后的表达式
     */
    ConditionBuilder addCondition(SQLConditionExpression sqlExp);



    /**
     * 创建一个and 的组合表达式。所有后续的链接都将是在这个组合表达式内的。无论表达式容器调用连接方法前是...
     * @return 返回新创建的逻辑表达式容器
     */
    ConditionBuilder andJunction();

    /**
     *  创建一个or 的组合表达式。所有后续的链接都将是在这个组合表达式内的。无论表达式容器调用连接方法前是...
     * @return 返回新创建的逻辑表达式容器
     */
    ConditionBuilder orJunction();

    /**
     * 表达式为not 的组合表达式。所有后续的链接都将是在这个组合表达式内的。无论表达式容器调用连接方法前是...
     * @return 返回新创建的逻辑表达式容器
     */
    ConditionBuilder notJunction();

    /**
     * 返回上一个表达的组合表达式,如果前一个表达式为or,则返回or逻辑的容器
     *
     * @return 返回前一个容器
     */
    ConditionBuilder returnJunction();



}
